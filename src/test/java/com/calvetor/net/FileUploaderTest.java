package com.calvetor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.sdk.android.oss.ServiceException;
import com.calvetor.config.AppPaths;
import com.calvetor.stub.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A file stored by key at the stand-in and fetched back, and a key that isn't there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUploaderTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInTestSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadThenDownloadByKey() throws Exception {
        // The 13 bytes of "picture bytes" give the size checked after the URL download.
        File source = new File(AppPaths.getImageDir(), "a.jpg");
        Files.write(source.toPath(), "picture bytes".getBytes(StandardCharsets.UTF_8));
        // upload returns its result directly, so no waiting is needed before the download.
        assertTrue(FileUploader.upload("img/mission/a.jpg", source.getPath()));

        final String path = AppPaths.getDownloadDir() + "a.jpg";
        final String[] got = new String[1];
        final boolean[] done = new boolean[1];
        // The callbacks arrive on the main looper. Each branch sets done[0], so await ends on
        // failure too, and the assertions below then show which branch ran.
        FileUploader.download("img/mission/a.jpg", path, new UploadCallback() {
            @Override
            public void onSuccess(String objectKey, String localPath) {
                got[0] = localPath;
                done[0] = true;
            }

            @Override
            public void onProgress(String objectKey, long currentSize, long totalSize) {
            }

            @Override
            public void onFailure(String objectKey, ServiceException e) {
                done[0] = true;
            }
        });
        StandInTestSupport.await(done);
        assertEquals(path, got[0]);
        assertEquals("picture bytes", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));

        String copy = AppPaths.getZipDir() + "a.jpg";
        // getObjectUrl builds a URL for the same key, and FileDownloader fetches it in a single
        // blocking call. The copy must have the uploaded length of 13 bytes.
        assertTrue(FileDownloader.download(FileUploader.getObjectUrl("img/mission/a.jpg"), copy));
        assertEquals(13, new File(copy).length());
    }

    @Test
    public void unknownKeyReachesOnFailure() throws Exception {
        final ServiceException[] error = new ServiceException[1];
        final boolean[] done = new boolean[1];
        // img/none.jpg was never uploaded. Only onFailure stores an exception, so a non-null error
        // shows the failure branch ran.
        FileUploader.download("img/none.jpg", AppPaths.getDownloadDir() + "none.jpg", new UploadCallback() {
            @Override
            public void onSuccess(String objectKey, String localPath) {
                done[0] = true;
            }

            @Override
            public void onProgress(String objectKey, long currentSize, long totalSize) {
            }

            @Override
            public void onFailure(String objectKey, ServiceException e) {
                error[0] = e;
                done[0] = true;
            }
        });
        StandInTestSupport.await(done);
        assertNotNull(error[0]);
        // The same missing key by URL makes FileDownloader return false instead of writing a file.
        assertTrue(FileDownloader.download(FileUploader.getObjectUrl("img/none.jpg"), AppPaths.getZipDir() + "none.jpg") == false);
    }
}
