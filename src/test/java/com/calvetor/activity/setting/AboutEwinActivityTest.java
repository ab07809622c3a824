/*
 * Each test starts the settings server and logs in through SettingsStandIn, then drives
 * AboutEwinActivity and the screens it starts. Waits go through SettingsStandIn.await with a
 * Condition. The version check runs in the background after a click on the functions view; its
 * answer shows a ConfirmDialog, a newest-version toast, or nothing if the screen has gone. The
 * update path continues into NotificationUpdateActivity, which downloads the uploaded package and
 * starts an install intent.
 */
package com.calvetor.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.common.WebViewActivity;
import com.calvetor.config.AppPaths;
import com.calvetor.net.FileUploader;
import com.calvetor.util.VersionChecker;
import com.calvetor.stub.StandInServer;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.dialog.ConfirmDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutEwinActivityTest {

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
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        AboutEwinActivity activity = Robolectric.buildActivity(AboutEwinActivity.class).setup().get();
        // Before any check has run, the new-version tip is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.new_version_tip).getVisibility());
        activity.findViewById(R.id.functions).performClick();
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                return ShadowDialog.getLatestDialog() instanceof ConfirmDialog;
            }
        });
        Dialog offer = ShadowDialog.getLatestDialog();
        // Accepting the offer starts NotificationUpdateActivity and stores the package path on the
        // application for the download.
        offer.findViewById(R.id.rl_done).performClick();
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationUpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("app/ewin-1.1.apk", EwinApplication.getInstance().getDownloadUrl());

        // the screen shows the tip from now on
        AboutEwinActivity again = Robolectric.buildActivity(AboutEwinActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.new_version_tip).getVisibility());

        // the published package is downloaded and handed to the installer
        File apk = new File(AppPaths.getImageDir(), "ewin-1.1.apk");
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
        FileUploader.upload("app/ewin-1.1.apk", apk.getPath());
        // Built from the intent the offer started, so the update screen gets the same extras the
        // dialog gave it.
        final NotificationUpdateActivity updating = Robolectric.buildActivity(NotificationUpdateActivity.class, update).setup().get();
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                return updating.isFinishing();
            }
        });
        // The update screen finishes after starting the install intent, which carries the
        // package-archive type and points at the downloaded file.
        Intent install = shadowOf(updating).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(4, new File(install.getData().getPath()).length());
    }

    @Test
    public void leavingDuringTheCheckShowsNoOffer() throws Exception {
        // The controller is kept so the activity can be paused, stopped and destroyed while the
        // check is still running.
        ActivityController<AboutEwinActivity> controller = Robolectric.buildActivity(AboutEwinActivity.class).setup();
        controller.get().findViewById(R.id.functions).performClick();
        controller.get().finish();
        controller.pause().stop().destroy();
        // hasNewVersion turning true shows that the check has finished. Only then does the missing
        // dialog show that the answer was dropped because the screen had gone.
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                return VersionChecker.hasNewVersion(RuntimeEnvironment.getApplication());
            }
        });
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
    }

    @Test
    public void sameVersionIsNewest() throws Exception {
        // Sets the installed version code to 2 before the screen reads it. The check then finds
        // nothing newer, toasts newest_version and starts no activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
        AboutEwinActivity activity = Robolectric.buildActivity(AboutEwinActivity.class).setup().get();
        activity.findViewById(R.id.functions).performClick();
        final String newest = activity.getString(R.string.newest_version);
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                return newest.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void policyAndOpinionScreens() throws Exception {
        AboutEwinActivity activity = Robolectric.buildActivity(AboutEwinActivity.class).setup().get();
        activity.findViewById(R.id.policy).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals(web.getStringExtra("url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        activity.findViewById(R.id.opinion).performClick();
        Intent opinionIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpinionActivity.class.getName(), opinionIntent.getComponent().getClassName());
        final OpinionActivity opinion = Robolectric.buildActivity(OpinionActivity.class, opinionIntent).setup().get();
        // The submit control is the title view's right view. An empty opinion is refused at once
        // with a toast; the filled one is sent and closes the screen with opinion_success.
        View submit = ((CommonTitleView) opinion.findViewById(R.id.title)).getRightView();
        submit.performClick();
        assertEquals(opinion.getString(R.string.opinion_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) opinion.findViewById(R.id.opinion_content)).setText("巡检页面希望能按楼层筛选");
        submit.performClick();
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                return opinion.isFinishing();
            }
        });
        assertEquals(opinion.getString(R.string.opinion_success), ShadowToast.getTextOfLatestToast());
    }
}
