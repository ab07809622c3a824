/*
 * Extracts the first file entry of a zip into one destination file, and packs a directory tree
 * into a new zip. Both methods create missing parent directories for their output and close their
 * streams in finally blocks. addToZip walks the tree recursively and builds relative entry names,
 * and both paths move bytes through the shared 8 KB copy loop.
 */
package com.calvetor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 压缩/解压工具类
 */
public class ZipUtil {

    private static final int BUFFER_SIZE = 8192;

    /**
     * 解压服务器下发的数据包：包中只有一个json文件，其内容写到目标文件
     *
     * @param zipFilePath  zip文件路径
     * @param destFilePath 解压后的文件路径
     * @throws IOException zip读不到或包中没有文件
     */
    public static void unzip(String zipFilePath, String destFilePath) throws IOException {
        // Only the first non-directory entry is extracted; any later entries in the package are
        // ignored.
        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFilePath));
        try {
            ZipEntry entry = zipInputStream.getNextEntry();
            // 跳过目录项
            while (entry != null && entry.isDirectory()) {
                entry = zipInputStream.getNextEntry();
            }
            // Both an empty zip and a zip that holds only directories end here.
            if (entry == null) {
                throw new IOException("no file in zip:" + zipFilePath);
            }
            File destFile = new File(destFilePath);
            if (destFile.getParentFile() != null) {
                destFile.getParentFile().mkdirs();
            }
            // A file already at this path is overwritten.
            OutputStream out = new FileOutputStream(destFile);
            try {
                copy(zipInputStream, out);
            } finally {
                out.close();
            }
        } finally {
            zipInputStream.close();
        }
    }

    /**
     * 把目录下的文件（含子目录）压缩成一个zip文件，包中的名字相对于该目录
     *
     * @param dirPath     要压缩的目录
     * @param zipFilePath zip文件路径
     */
    public static void zipDirectory(String dirPath, String zipFilePath) throws IOException {
        File dir = new File(dirPath);
        File zipFile = new File(zipFilePath);
        if (zipFile.getParentFile() != null) {
            zipFile.getParentFile().mkdirs();
        }
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            // The empty prefix puts top-level files at the zip root: dir/a.txt becomes "a.txt" and
            // dir/sub/b.txt becomes "sub/b.txt".
            addToZip(zipOutputStream, dir, "");
        } finally {
            zipOutputStream.close();
        }
    }

    private static void addToZip(ZipOutputStream zipOutputStream, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read; nothing is added
        // then, so a missing source produces an empty zip.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Directories get no entry of their own, so an empty subdirectory leaves no trace
                // in the zip.
                addToZip(zipOutputStream, file, prefix + file.getName() + "/");
            } else {
                zipOutputStream.putNextEntry(new ZipEntry(prefix + file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, zipOutputStream);
                } finally {
                    in.close();
                }
                zipOutputStream.closeEntry();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        // read returns -1 only at end of stream; a short read still writes exactly len bytes.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
