/*
 * Tests UploadPictureThread against the server from StandInTestSupport, with two threads running
 * at once. Both threads share one latch and one list of failed paths: each thread counts the latch
 * down when it finishes, and the test waits on the latch before checking. The list is preloaded
 * with both paths; the successful upload removes its own path, while the missing file's path
 * stays. Afterwards the server must hold both the picture and its preview, and the picture table
 * must have two rows.
 */
package com.calvetor.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.calvetor.EwinApplication;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.config.AppPaths;
import com.calvetor.dao.Picture;
import com.calvetor.net.StandInTestSupport;
import com.calvetor.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A picture is compressed, uploaded with its preview by key and saved; a missing file fails. */
@RunWith(RobolectricTestRunner.class)
public class UploadPictureThreadTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInTestSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sets only the local path and starts the thread at once; the caller keeps the thread to read
     * the uploaded Picture afterwards.
     */
    private UploadPictureThread upload(String path, CountDownLatch latch, List<String> failed) {
        Picture picture = new Picture();
        picture.setPath(path);
        UploadPictureThread thread = new UploadPictureThread(picture, latch, failed) {
        };
        thread.start();
        return thread;
    }

    @Test
    public void uploadsPictureAndPreviewAndRecordsFailures() throws Exception {
        // Writes a real 400 × 300 JPEG at quality 90, so the thread has a file to compress and
        // upload.
        File photo = new File(AppPaths.getImageDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        List<String> failed = new ArrayList<>();
        // Both paths start out as failed. Only a successful upload takes its path off the list.
        failed.add(photo.getPath());
        failed.add(AppPaths.getImageDir() + "missing.jpg");
        CountDownLatch latch = new CountDownLatch(2);
        UploadPictureThread good = upload(photo.getPath(), latch, failed);
        upload(AppPaths.getImageDir() + "missing.jpg", latch, failed);
        // Waits up to 20 s for both threads to count down; the failing upload must count down as
        // well.
        assertTrue(latch.await(20, TimeUnit.SECONDS));

        // Status 200 for both the picture URL and the preview URL means the server stored each
        // object under its key.
        assertEquals(200, SettingsStandIn.objectStatus(server, good.getPicture().getUrl()));
        assertEquals(200, SettingsStandIn.objectStatus(server, good.getPicture().getPreviewUrl()));
        assertFalse(failed.contains(photo.getPath()));
        assertTrue(failed.contains(AppPaths.getImageDir() + "missing.jpg"));
        // The test expects two Picture rows, so the failed upload also leaves a row.
        assertEquals(2, EwinApplication.getInstance().getDaoSession().getPictureDao().count());
    }
}
