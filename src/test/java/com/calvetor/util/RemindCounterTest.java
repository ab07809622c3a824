package com.calvetor.util;

import static org.junit.Assert.assertEquals;

import com.calvetor.manager.ReminderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The unread rule of the work reminders: per kind, the server's total less the total seen when
 * the user last opened that kind, never below zero, summed over the kinds.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindCounterTest {

    @Test
    public void unreadIsTheTotalLessTheSeenTotalPerKind() {
        RemindCounter.setMissionExpCount(5);
        RemindCounter.setMissionExpLastCount(2);
        RemindCounter.setSystemNoticeCount(1);
        // seen more than the server now counts (reminders were cleared): no negative unread
        RemindCounter.setMissionChangeCount(1);
        RemindCounter.setMissionChangeLastCount(4);

        assertEquals(3 + 1, RemindCounter.calculateUnreadTotal());
        // the reminder classes read their unread badges through the same rule
        assertEquals(3, ReminderManager.getInstance().getUnreadCount(1));
        assertEquals(0, ReminderManager.getInstance().getUnreadCount(2));

        // opening the kind marks its current total as seen
        RemindCounter.setMissionExpLastCount(RemindCounter.getMissionExpCount());
        assertEquals(1, RemindCounter.calculateUnreadTotal());
    }
}
