/*
 * Checks the handler's guards and the SDK's own notification path. setUp stores apply 8101 and
 * sets two counters to 1, so the first two tests can show that nothing changed. The last test
 * waits for a notification built by the SDK, taps it through its PendingIntent, and checks that
 * the receiver starts the app's start screen.
 */
package com.calvetor.push;

import static com.calvetor.push.PushTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.calvetor.EwinApplication;
import com.calvetor.activity.common.AppstartActivity;
import com.calvetor.dao.MaterialApply;
import com.calvetor.manager.MaterialManager;
import com.calvetor.util.KeepWatchCounter;
import com.calvetor.util.MaterialUnreadCounter;
import com.calvetor.util.RepairMalfunctionStore;
import com.umeng.message.NotificationProxyBroadcastReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A notification the SDK builds (builder id 0) opens the app through the SDK's receiver when tapped.
 * An action no branch knows changes nothing and shows nothing; while logged out no message does
 * anything.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageHandlerTest {

    @Before
    public void setUp() {
        logIn();
        // These values are the baseline: an apply that a cancel would delete, and counters that a
        // new apply or keep-watch mission would raise.
        MaterialApply apply = new MaterialApply(81L);
        apply.setApplyId(8101);
        MaterialManager.getInstance().saveApply(apply);
        MaterialUnreadCounter.setUnreadCount(1);
        KeepWatchCounter.setCount(1);
    }

    @Test
    public void unknownActionsChangeNothing() throws Exception {
        // The content names the stored apply, so if an unknown action were treated as a cancel,
        // the apply would be gone.
        deliver(custom("com.calvetor.push.SOMETHING_NEW", "{\"applyId\":8101}"));
        deliver(notification("com.calvetor.push.SOMETHING_ELSE", "{\"keepWatchMissionId\":1}"));
        assertNotNull(MaterialManager.getInstance().getApply(8101L));
        assertEquals(1, MaterialUnreadCounter.getUnreadCount());
        assertEquals(1, KeepWatchCounter.getCount());
        assertTrue(shadowOf(manager()).getAllNotifications().isEmpty());
    }

    @Test
    public void nothingHappensWhileLoggedOut() throws Exception {
        // Removing only the saved password is enough for the handler to act as logged out.
        app().getSharedPreferences(EwinApplication.USER_INFO, Context.MODE_PRIVATE).edit()
                .remove("user_password").commit();
        deliver(custom("com.calvetor.push.MATERIAL_APPLY_AT_CANCEL", "{\"applyId\":8101}"));
        deliver(notification("com.calvetor.push.MATERIAL_APPLY", "{\"applyId\":8102}"));
        deliver(notification("com.calvetor.push.TROUBLE.MISSION", "{\"troubleId\":8103}"));
        assertNotNull(MaterialManager.getInstance().getApply(8101L));
        assertEquals(1, MaterialUnreadCounter.getUnreadCount());
        // The repair unread count is never set here, so 0 is its starting value in the fresh test
        // application.
        assertEquals(0, RepairMalfunctionStore.getUnreadCount());
        assertTrue(shadowOf(manager()).getAllNotifications().isEmpty());
    }

    @Test
    public void aNotificationTheSdkBuildsOpensTheAppWhenTapped() throws Exception {
        deliver(notification("com.calvetor.push.WORK.NOTICE", "{}"));
        Notification shown = null;
        // Polls for up to 2000 × 5 ms, about 10 s, and takes the first notification of any id,
        // since the SDK picks the id itself.
        for (int i = 0; i < 2000 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = shadowOf(manager()).getAllNotifications().isEmpty() ? null : shadowOf(manager()).getAllNotifications().get(0);
            Thread.sleep(5);
        }
        assertNotNull("no notification shown", shown);
        assertEquals(NotificationProxyBroadcastReceiver.class.getName(), opens(shown).getComponent().getClassName());

        // Sending the content intent and idling the looper delivers the broadcast to the SDK's
        // receiver, which then starts the activity checked below.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertNotNull("the tap opened nothing", started);
        assertEquals(AppstartActivity.class.getName(), started.getComponent().getClassName());
    }
}
