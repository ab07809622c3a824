/*
 * Runs the log upload screen against the in-process test server with a logged-in user. One error
 * is logged before the screen opens, so its tip reports one log. Tapping upload zips the logs
 * under the app root path and sends the zip to the server's object store. The test waits on the
 * main looper until the button shows the success text. The controller field lets tearDown pause,
 * stop and destroy the activity before stopping the server.
 */
package com.calvetor.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.config.AppPaths;
import com.calvetor.stub.StandInServer;
import com.calvetor.view.dialog.ConfirmDialog;

import java.io.File;

import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogUploadActivityTest {

    private StandInServer server;
    private ActivityController<LogUploadActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = SettingsStandIn.start();
        SettingsStandIn.login();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void logsAreZippedAndUploaded() throws Exception {
        // Written before setup so the count shown in the tip, formatted with 1 here, includes this
        // entry.
        Logger.getLogger("Inspection").error("upload of record 42 failed");
        controller = Robolectric.buildActivity(LogUploadActivity.class).setup();
        final LogUploadActivity activity = controller.get();
        assertEquals(String.format(activity.getString(R.string.upload_error_log_tip), 1),
                ((TextView) activity.findViewById(R.id.tv_tip)).getText().toString());

        activity.findViewById(R.id.btn_upload).performClick();
        // Whether a confirm dialog appears depends on the network, so the test handles both paths
        // and presses rl_done only when one is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof ConfirmDialog && dialog.isShowing()) {
            // not on Wi-Fi: the size is shown and the upload confirmed
            dialog.findViewById(R.id.rl_done).performClick();
        }
        // The upload is asynchronous; the condition is polled with the main looper idled between
        // checks, for up to 10 seconds.
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                return activity.getString(R.string.upload_success)
                        .equals(((Button) activity.findViewById(R.id.btn_upload)).getText().toString());
            }
        });
        assertEquals("100%", ((TextView) activity.findViewById(R.id.tv_progress)).getText().toString());

        // Exactly one .zip must exist under the root path, and its name must start with the prefix
        // checked below.
        File[] zips = new File(AppPaths.getRootPath()).listFiles((dir, name) -> name.endsWith(".zip"));
        assertEquals(1, zips.length);
        assertTrue(zips[0].getName(), zips[0].getName().startsWith("1_1_"));
        // A 200 for GET oss/app-log/<zip name> shows the server holds the object under that key.
        assertEquals(200, SettingsStandIn.objectStatus(server, "app-log/" + zips[0].getName()));
    }
}
