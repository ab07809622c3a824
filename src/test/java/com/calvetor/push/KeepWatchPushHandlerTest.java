/*
 * Checks keep-watch pushes from two sides: the counters and executors that the handler updates,
 * and the index grid's unread badge, which must clear after the list is opened. The first test
 * uses only the handler and the notification manager. The second drives real activities:
 * IndexActivity, a click on its keep_watch cell, and the KeepWatchMissionsActivity that the click
 * starts. The cancel reminder's text comes from the reminder that setUp adds to the server's seed.
 */
package com.calvetor.push;

import static com.calvetor.push.PushTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.IndexActivity;
import com.calvetor.activity.keepwatch.KeepWatchMissionsActivity;
import com.calvetor.activity.remind.WorkRemindersClassifyActivity;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.EwinMenu;
import com.calvetor.dao.User;
import com.calvetor.event.KeepWatchMissionsEvent;
import com.calvetor.manager.MissionExecutorManager;
import com.calvetor.stub.StandInServer;
import com.calvetor.util.KeepWatchCounter;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A new keep-watch mission (a notification message) counts as unread and new, without a system
 * notification; a cancelled one removes the user from its executors, lowers the count and shows
 * the cancel reminder, which opens the work reminders.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepWatchPushHandlerTest {

    private StandInServer server;
    private Events events;

    @Before
    public void setUp() throws Exception {
        logIn();
        // Adds one reminder for user 1 with relation 601 and mission type 6, matching the mission
        // that the cancel uses; its content is the text that the cancel notification must show.
        server = startServer("[{\"id\":2601,\"type\":3,\"userId\":1,\"title\":\"任务取消\",\"content\":\"盯岗任务DG601已取消\","
                + "\"relationId\":\"601\",\"missionType\":6,\"missionSequence\":\"DG601\",\"createTime\":1765300000000}]");
        events = new Events();
    }

    @After
    public void tearDown() {
        events.stop();
        server.stop();
    }

    @Test
    public void newCountsAndCancelNotifies() throws Exception {
        KeepWatchCounter.setCount(2);
        deliver(notification("com.calvetor.push.KEEPWATCH_MISSION", "{\"keepWatchMissionId\":699}"));
        assertEquals(1, KeepWatchCounter.getUnreadCount());
        assertEquals(3, KeepWatchCounter.getCount());
        // The new mission only changes the counts, 2 to 3 with one unread; the notification
        // manager stays empty for this action.
        assertTrue(shadowOf(manager()).getAllNotifications().isEmpty());

        // The user is the only executor of mission 601 under type 6, so after the cancel no
        // executor entry for the user remains.
        MissionExecutorManager.getInstance().saveExecutors(601, 6, Collections.singletonList(new User(ME)));
        deliver(custom("com.calvetor.push.KEEPWATCH_MISSION_CANCEL", "{\"keepWatchMissionId\":601}"));
        assertFalse(MissionExecutorManager.getInstance().hasExecutor(601, 6, ME));
        // The cancel takes the count back down from the 3 that the new mission left.
        assertEquals(2, KeepWatchCounter.getCount());
        assertEquals(Collections.singletonList(1), events.types(KeepWatchMissionsEvent.class));
        // Notification id 3 appears only after the reminder is fetched from the server, hence the
        // polling wait.
        Notification cancelled = awaitNotification(3);
        assertEquals("盯岗任务DG601已取消", shadowOf(cancelled).getContentText().toString());
        assertEquals(WorkRemindersClassifyActivity.class.getName(), opens(cancelled).getComponent().getClassName());
    }

    @Test
    public void newMissionsShowOnTheIndexUntilTheListIsOpened() throws Exception {
        SettingsStandIn.login(); // the user's menus, as log-in saves them
        // The menus must be saved before IndexActivity is built, or the grid has no keep_watch
        // item and position() throws.
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        deliver(notification("com.calvetor.push.KEEPWATCH_MISSION", "{\"keepWatchMissionId\":698}"));
        deliver(notification("com.calvetor.push.KEEPWATCH_MISSION", "{\"keepWatchMissionId\":699}"));
        GridView grid = (GridView) index.get().findViewById(R.id.index_function_grid);
        View cell = keepWatchCell(grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.func_unread_tip).getVisibility());
        // The two deliveries before this leave an unread count of 2 on the keep_watch cell.
        assertEquals("2", ((TextView) cell.findViewById(R.id.func_unread)).getText().toString());

        // The position is looked up by the menu's English name, so the test does not depend on the
        // order of the menus.
        grid.performItemClick(null, position(grid, "keep_watch"), 0);
        Intent list = shadowOf(index.get()).getNextStartedActivity();
        assertEquals(KeepWatchMissionsActivity.class.getName(), list.getComponent().getClassName());
        // Opens the list with the exact intent that the index started, extras included.
        Robolectric.buildActivity(KeepWatchMissionsActivity.class, list).setup();
        // Takes the index through pause, stop, restart, start and resume, as happens when the user
        // comes back from the list.
        index.pause().stop().restart().start().resume();
        // Builds the cell again, because a view from getView reflects the adapter's data at the
        // time it was built.
        assertEquals(View.GONE, keepWatchCell(grid).findViewById(R.id.func_unread_tip).getVisibility());
    }

    /**
     * Searches the adapter from the first item, casting each item to EwinMenu; if no menu has that
     * English name, an AssertionError fails the test.
     */
    private static int position(GridView grid, String enName) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (enName.equals(((EwinMenu) grid.getAdapter().getItem(i)).getEnName())) {
                return i;
            }
        }
        throw new AssertionError("no menu " + enName);
    }

    private static View keepWatchCell(GridView grid) {
        // A null convertView makes the adapter build a new view, so the cell shows the current
        // counts.
        return grid.getAdapter().getView(position(grid, "keep_watch"), null, grid);
    }
}
