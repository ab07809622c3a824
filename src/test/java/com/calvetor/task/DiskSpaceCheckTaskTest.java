/*
 * Tests that DiskSpaceCheckTask.checkStorage deletes the app's temp folder under the root
 * directory from AppPaths, and that formatSize returns a number, a unit and a third element that
 * is null in both cases.
 */
package com.calvetor.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.calvetor.EwinApplication;
import com.calvetor.config.AppPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The disk check clears the app's temp folder and reports sizes in KB/MB. */
@RunWith(RobolectricTestRunner.class)
public class DiskSpaceCheckTaskTest {

    @Test
    public void clearsTempFolderAndFormatsSizes() {
        // Marks external storage as mounted, so the check runs against available storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File temp = new File(AppPaths.getRootDir() + EwinApplication.getAppDirName() + "/temp/");
        // mkdirs() returns true only when it creates the folder, so the folder did not exist
        // before and its later absence is caused by the check.
        assertTrue(temp.mkdirs());
        new DiskSpaceCheckTask().checkStorage();
        assertFalse(temp.exists());
        // 5 × 1024 × 1024 bytes gives "5" with "MB".
        assertArrayEquals(new String[]{"5", "MB", null}, new DiskSpaceCheckTask().formatSize(5L * 1024 * 1024));
        // 512 bytes is below 1024 and gets an empty unit.
        assertArrayEquals(new String[]{"512", "", null}, new DiskSpaceCheckTask().formatSize(512));
    }
}
