/*
 * Checks ZipUtil on archives written with java.util.zip inside a TemporaryFolder that JUnit
 * deletes after each test. unzip takes an archive path and a single target file path. zipDirectory
 * packs a folder so that unzip can restore its file.
 */
package com.calvetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The zip round trip of the sync updaters: a data package with one JSON file is unpacked to the
 * JSON path, a log directory is packed and its files come back, and a package without a file fails.
 */
public class ZipUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipWritesTheJsonOfAServerPackageToTheJsonPath() throws Exception {
        String json = "[{\"buildingId\":\"b1\",\"buildingName\":\"一号楼\"}]";
        File zip = tmp.newFile("building_1.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // A directory entry comes first, so unzip has to pass over it and take the file entry that
        // follows.
        out.putNextEntry(new ZipEntry("data/"));
        out.closeEntry();
        out.putNextEntry(new ZipEntry("data/building_1.json"));
        out.write(json.getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
        out.close();

        // The json folder is not created here, so unzip must create the target's parent
        // directories itself.
        File target = new File(tmp.getRoot(), "json/building_1.json");
        ZipUtil.unzip(zip.getPath(), target.getPath());

        assertEquals(json, new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void zippedLogDirectoryUnpacksToTheSameContent() throws Exception {
        File logDir = tmp.newFolder("log");
        Files.write(new File(logDir, "ewin.log").toPath(), "第一行\nsecond line\n".getBytes(StandardCharsets.UTF_8));
        // The out folder does not exist yet either, so zipDirectory has to create it.
        File zip = new File(tmp.getRoot(), "out/logs.zip");

        ZipUtil.zipDirectory(logDir.getPath(), zip.getPath());
        // The log file is restored under its own name in the temporary root, and its UTF-8 text,
        // mixed Chinese and English with newlines, must match exactly.
        File unpacked = new File(tmp.getRoot(), "ewin.log");
        ZipUtil.unzip(zip.getPath(), unpacked.getPath());

        assertEquals("第一行\nsecond line\n", new String(Files.readAllBytes(unpacked.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aPackageWithoutAFileFails() throws Exception {
        File zip = tmp.newFile("empty.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("only-a-dir/"));
        out.closeEntry();
        out.close();
        // fail() throws AssertionError, which the IOException catch does not take, so an unzip
        // that succeeds makes the test fail.
        try {
            ZipUtil.unzip(zip.getPath(), new File(tmp.getRoot(), "x.json").getPath());
            fail("a package without a file must not unpack");
        } catch (IOException expected) {
            // the updater's catch sees the failure
        }
    }
}
