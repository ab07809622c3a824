/*
 * File helpers built on java.io: a readable size string, two copy methods that stream bytes to a
 * destination path, and a delete that acts only on existing files. Both copy methods print and
 * swallow every exception, so callers get no signal of failure.
 */
package com.calvetor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;

public class FileUtil {

    /**
     * Picks the unit by comparing against 1024, 1024² and 1024³, then divides; e.g. 1536 bytes
     * gives "1.50KB" and 500 gives "500.00B". A missing file has length 0 and gives ".00B",
     * because the pattern has no required integer digit.
     */
    public static String formatFileSize(String filePath) {

        DecimalFormat df = new DecimalFormat("#.00");

        File file = new File(filePath);
        long fileSize = file.length();

        if (fileSize < 1024)
            return df.format((double) fileSize) + "B";
        else if (fileSize < 1048576) {
            return df.format((double) fileSize / 1024) + "KB";
        } else if (fileSize < 1073741824) {
            return df.format((double) fileSize / 1048576) + "MB";
        } else
            return df.format((double) fileSize / 1073741824) + "GB";
    }

    /**
     * 复制单个文件
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */
    public static void copyFile(String oldPath, String newPath) {

        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            // A missing source is skipped without any output.
            if (oldfile.exists()) { //文件存在时
                // try-with-resources closes both streams even when reading or writing fails.
                try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; //字节数 文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                }
            }
        }
        catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }
    }

    /**
     * 复制单个文件
     * @param oldFile File 原文件
     * @param newPath String 复制后路径
     */
    public static void copyFile(File oldFile, String newPath) {

        try {
            int bytesum = 0;
            int byteread = 0;
            // This overload has no existence check; a missing source throws inside the try and
            // ends in the catch.
            try (InputStream inStream = new FileInputStream(oldFile); //读入原文件
                 FileOutputStream fs = new FileOutputStream(newPath)) {
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
            }


        }
        catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }
    }

    /**
     * 删除文件
     * @param filePath 文件路径
     */
    public static void deleteFile(String filePath){
        File file = new File(filePath);
        if (file.exists()){
            // The boolean result of delete is ignored.
            file.delete();
        }
    }
}
