/*
 * Sends the handler a new upkeep mission and then a cancelled detection mission, and checks the
 * counters in UpkeepPrefs and DetectionUtils, the EventBus events, MissionExecutorManager and the
 * cancel notification. The server's seed gets one cancel reminder for mission 811, and its content
 * is the text that the notification must show. The detection mission and its executors are stored
 * before the cancel arrives, because the message names only the mission id.
 */
package com.calvetor.push;

import static com.calvetor.push.PushTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import com.calvetor.activity.remind.WorkRemindersClassifyActivity;
import com.calvetor.dao.MaintenanceMission;
import com.calvetor.dao.User;
import com.calvetor.event.DetectionEvent;
import com.calvetor.event.DetectionFragmentEvent;
import com.calvetor.event.UpkeepEvent;
import com.calvetor.manager.MissionExecutorManager;
import com.calvetor.manager.MissionManager;
import com.calvetor.stub.StandInServer;
import com.calvetor.util.DetectionUtils;
import com.calvetor.util.UpkeepPrefs;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A new upkeep mission (a notification message) counts as unread and new; a cancelled detection
 * mission removes the user from its executors, lowers the detection count, tells the lists and
 * shows the cancel reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintenancePushHandlerTest {

    private StandInServer server;
    private Events events;

    @Before
    public void setUp() throws Exception {
        logIn();
        // Adds a reminder with relation 811 and mission type 2, matching the detection mission
        // that is cancelled below.
        server = startServer("[{\"id\":2811,\"type\":3,\"userId\":1,\"title\":\"任务取消\",\"content\":\"检测任务JC811已取消\","
                + "\"relationId\":\"811\",\"missionType\":2,\"missionSequence\":\"JC811\",\"createTime\":1765300000000}]");
        events = new Events();
    }

    @After
    public void tearDown() {
        events.stop();
        server.stop();
    }

    @Test
    public void newUpkeepCountsAndCancelledDetectionNotifies() throws Exception {
        UpkeepPrefs.setCount(1);
        // With maintenance type 3 the message lands on the upkeep counters: the count goes from 1
        // to 2 and one mission is unread.
        deliver(notification("com.calvetor.push.MISSION", "{\"missionId\":899,\"maintenanceTypeId\":3}"));
        assertEquals(1, UpkeepPrefs.getUnreadCount());
        assertEquals(2, UpkeepPrefs.getCount());
        // Only checks that a read time was set, not which time.
        assertTrue(UpkeepPrefs.getReadTime() > 0);
        assertEquals(Collections.singletonList(110), events.types(UpkeepEvent.class));
        // As with other notification messages in these tests, no system notification is shown for
        // the new mission.
        assertTrue(shadowOf(manager()).getAllNotifications().isEmpty());

        MaintenanceMission mission = new MaintenanceMission(811L);
        mission.setMissionName("烟感检测");
        mission.setMaintenanceTypeId(2);
        // The cancel message carries only the mission id, so the mission is stored first with type
        // 2, the same type that its executors are saved under.
        MissionManager.getInstance().saveMission(mission);
        MissionExecutorManager.getInstance().saveExecutors(811, 2, Collections.singletonList(new User(ME)));
        DetectionUtils.setCount(3);
        deliver(custom("com.calvetor.push.MISSION_CANCEL", "{\"missionId\":811}"));
        assertFalse(MissionExecutorManager.getInstance().hasExecutor(811, 2, ME));
        // The detection count drops from 3 to 2.
        assertEquals(2, DetectionUtils.getCount());
        assertEquals(Collections.singletonList(110), events.types(DetectionEvent.class));
        assertEquals(Collections.singletonList(9118), events.types(DetectionFragmentEvent.class));
        // Notification id 3 waits for the reminder fetched from the server.
        Notification cancelled = awaitNotification(3);
        assertEquals("检测任务JC811已取消", shadowOf(cancelled).getContentText().toString());
        assertEquals(WorkRemindersClassifyActivity.class.getName(), opens(cancelled).getComponent().getClassName());
    }
}
