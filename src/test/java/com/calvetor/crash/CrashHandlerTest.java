/*
 * Starts a StandInServer and logs in through SettingsStandIn before each test, stopping the server
 * afterwards. One test calls the default uncaught-exception handler, which must be a CrashHandler,
 * and checks that it writes one log file under ewin/log on external storage with the exception and
 * version, and kills the process. The other logs an error and calls LogUploader.uploadLogs, then
 * polls until the server holds log/log4j/zhangsan_1001.log.
 */
package com.calvetor.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Process;

import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.stub.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SettingsStandIn.start();
        SettingsStandIn.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uncaughtExceptionIsWrittenToTheCrashLog() throws Exception {
        // External storage is reported as mounted and the ewin directory exists before the handler
        // runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), "ewin").mkdirs();
        // EwinApplication installs the handler at start
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);

        // Called directly on the test thread instead of throwing, so the test keeps running;
        // ShadowProcess records the kill rather than ending the JVM.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("meter reading lost"));

        File[] logs = new File(Environment.getExternalStorageDirectory(), "ewin/log").listFiles();
        // listFiles gives null if ewin/log was never created, so the length check then fails with
        // a NullPointerException; exactly one file is expected.
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("java.lang.IllegalStateException: meter reading lost"));
        assertTrue(log, log.contains("versionName = 1.0"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void logFilesAreUploadedUnderTheLogName() throws Exception {
        // An error on the log4j "Crash" logger gives the upload a log entry to carry.
        Logger.getLogger("Crash").error("something to report");
        LogUploader.uploadLogs();
        // The test polls through SettingsStandIn.await until the server answers 200 for the object
        // path, so it passes whenever the upload finishes.
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() throws Exception {
                return SettingsStandIn.objectStatus(server, "log/log4j/zhangsan_1001.log") == 200;
            }
        });
    }
}
