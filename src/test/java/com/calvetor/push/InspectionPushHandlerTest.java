/*
 * Feeds the push handler two inspection messages and checks what each one changes: the shown
 * notification and the screen it opens, MissionExecutorManager's executors, InspectionPreferences
 * counts, and the EventBus events that Events records. Each count is set to a known value just
 * before its delivery, so the asserts compare against that value and depend on the order of the
 * steps. The second test also shows that an open InspectionMissionsActivity changes how a new
 * mission is counted.
 */
package com.calvetor.push;

import static com.calvetor.push.PushTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;

import com.calvetor.activity.inspection.InspectionMissionDetailActivity;
import com.calvetor.activity.inspection.InspectionMissionsActivity;
import com.calvetor.dao.User;
import com.calvetor.event.IndexEvent;
import com.calvetor.event.InspectionMissionsEvent;
import com.calvetor.event.InspectionMissionsFragmentEvent;
import com.calvetor.manager.MissionExecutorManager;
import com.calvetor.stub.StandInServer;
import com.calvetor.util.InspectionPreferences;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An inspection mission changed: the change reminder is fetched and shown, opening the mission's
 * detail. An inspection mission cancelled: the user leaves its executors, the count drops and the
 * list and index hear of it.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionPushHandlerTest {

    private StandInServer server;
    private Events events;

    @Before
    public void setUp() throws Exception {
        logIn();
        server = startServer("[]"); // the seed holds user 1's change reminder of mission 501
        // Events registers on the default EventBus when it is built, so it records only what is
        // posted after setUp.
        events = new Events();
    }

    @After
    public void tearDown() {
        // Unregisters the recorder first, so it stops collecting events from the default bus,
        // which later tests share.
        events.stop();
        server.stop();
    }

    @Test
    public void changeNotifiesAndCancelRemovesTheExecutor() throws Exception {
        deliver(custom("com.calvetor.push.INSPECTION_MISSION_MODIFY", "{\"inspectionMissionId\":501}"));
        // The change reminder comes from the server before notification id 2 is shown, so the test
        // polls the main looper for it instead of checking once.
        Notification changed = awaitNotification(2);
        Intent intent = opens(changed);
        assertEquals(InspectionMissionDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(501L, intent.getLongExtra("inspection_mission_id", 0));

        // Mission 502 of type 1 has two executors, the user (ME is 1) and user 2, so the cancel
        // must remove only the user's entry, as the two hasExecutor checks show.
        MissionExecutorManager.getInstance().saveExecutors(502, 1, Arrays.asList(new User(ME), new User(2)));
        // Starts the count at 4 so the single decrement from the cancel shows up as 3.
        InspectionPreferences.setCount(4);
        deliver(custom("com.calvetor.push.INSPECTION_MISSION_CANCEL", "{\"inspectionMissionId\":502}"));
        assertFalse(MissionExecutorManager.getInstance().hasExecutor(502, 1, ME));
        assertTrue(MissionExecutorManager.getInstance().hasExecutor(502, 1, 2));
        assertEquals(3, InspectionPreferences.getCount());
        assertEquals(Collections.singletonList(9118), events.types(InspectionMissionsFragmentEvent.class));
        assertEquals(Collections.singletonList(1), events.types(InspectionMissionsEvent.class));
        assertEquals(Arrays.asList(8888, 8888), events.types(IndexEvent.class)); // the reminder's and the cancel's
    }

    @Test
    public void aNewMissionIsUnreadUnlessItsListIsOpen() throws Exception {
        InspectionPreferences.setCount(1);
        deliver(notification("com.calvetor.push.INSPECTION_MISSION", "{\"inspectionMissionId\":777}"));
        assertEquals(1, InspectionPreferences.getUnreadCount());
        // With no list open, the new mission adds one unread and raises the count from 1 to 2.
        assertEquals(2, InspectionPreferences.getCount());
        assertEquals(Collections.singletonList(9121), events.types(InspectionMissionsFragmentEvent.class));

        // setup() takes the list activity through create, start and resume, so it counts as open
        // when the next message arrives.
        Robolectric.buildActivity(InspectionMissionsActivity.class).setup();
        // The value is read after the list opens, because opening it may change the unread count;
        // the next check only needs it to stay the same.
        int unread = InspectionPreferences.getUnreadCount(); // the list reads them
        deliver(notification("com.calvetor.push.INSPECTION_MISSION", "{\"inspectionMissionId\":778}"));
        assertEquals(unread, InspectionPreferences.getUnreadCount());
        // The total still rises, from 2 to 3, while the list is open.
        assertEquals(3, InspectionPreferences.getCount());
    }
}
