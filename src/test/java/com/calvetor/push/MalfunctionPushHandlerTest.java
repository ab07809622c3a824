/*
 * Checks two repair messages: an assignment that changes counters only, and a completion that
 * shows a notification built from a stored report. Neither test starts a server, so the done
 * notification relies on the report that was saved beforehand.
 */
package com.calvetor.push;

import static com.calvetor.push.PushTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.calvetor.activity.malfunction.MalfunctionProcessActivity;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.util.RepairMalfunctionStore;
import com.calvetor.util.TakeMalfunctionCounter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A repair mission assigned to the user (a notification message) counts as unread and new; a
 * repair done (a transparent message) shows a notification that opens its process screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MalfunctionPushHandlerTest {

    @Before
    public void setUp() {
        logIn();
    }

    @Test
    public void assignCountsAndDoneNotifies() throws Exception {
        RepairMalfunctionStore.setCount(2);
        TakeMalfunctionCounter.setTakeMalfunctionCount(3);
        deliver(notification("com.calvetor.push.TROUBLE.MISSION", "{\"troubleId\":9001}"));
        assertEquals(1, RepairMalfunctionStore.getUnreadCount());
        assertEquals(3, RepairMalfunctionStore.getCount());
        // One message raises the repair count from 2 to 3 with one unread, and lowers the take
        // count from 3 to 2.
        assertEquals(2, TakeMalfunctionCounter.getTakeMalfunctionCount());
        // the app counts it; the SDK shows nothing for this action
        assertTrue(shadowOf(manager()).getAllNotifications().isEmpty());

        MalfunctionReport report = new MalfunctionReport(9002L);
        report.setTroubleSequence("BZ9002");
        // The report is saved first, so the done notification can take its text from the report's
        // sequence, which the test checks for.
        MalfunctionManager.getInstance().saveReport(report);
        deliver(custom("com.calvetor.push.TROUBLE_PROGRESS", "{\"troubleId\":9002}"));
        // The done notification is awaited under id 4.
        Notification done = awaitNotification(4);
        assertTrue(shadowOf(done).getContentText().toString().contains("BZ9002"));
        Intent intent = opens(done);
        assertEquals(MalfunctionProcessActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(9002L, intent.getLongExtra("trouble_id", 0));
        // The notification's intent also carries the id of the repair and a refresh flag for the
        // process screen.
        assertTrue(intent.getBooleanExtra("refresh", false));
    }
}
