/*
 * Calls ReminderNotifier.showReminder twice in a row and checks that only the first reminder
 * reaches the notification manager, while both post an IndexEvent. A subscriber counts the
 * IndexEvents on the default EventBus and is unregistered in a finally block, so a failed assert
 * does not leave it registered.
 */
package com.calvetor.reminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.calvetor.dao.Reminder;
import com.calvetor.event.IndexEvent;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reminders become system notifications at most once every 30 seconds; each one still tells the
 * index to update its unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderNotifierTest {

    /**
     * Counts only IndexEvents of type 8888, so other IndexEvents posted while it is registered do
     * not change the total.
     */
    public static class IndexCounter {
        int count;

        @Subscribe
        public void onEvent(IndexEvent event) {
            if (event.getEventType() == 8888) {
                count++;
            }
        }
    }

    /**
     * Builds a type 7 reminder with the title as its content and the current time as its creation
     * time.
     */
    private static Reminder systemReminder(String title) {
        Reminder reminder = new Reminder();
        reminder.setType(7);
        reminder.setTitle(title);
        reminder.setContent(title);
        reminder.setCreateTime(new Date());
        return reminder;
    }

    @Test
    public void aSecondReminderWithinThirtySecondsIsHeldBack() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        IndexCounter counter = new IndexCounter();
        EventBus.getDefault().register(counter);
        try {
            // Uses a new notifier rather than the shared one in ReminderUtils, so the 30 s window
            // starts with this test's first call.
            ReminderNotifier notifier = new ReminderNotifier();
            notifier.showReminder(context, systemReminder("系统升级"));
            notifier.showReminder(context, systemReminder("消防演练"));

            assertEquals(1, shadowOf(manager).size());
            assertEquals("系统升级", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString());
            // The second reminder is held back, so one notification shows the first title, yet
            // both calls counted toward the index.
            assertEquals(2, counter.count);
        } finally {
            EventBus.getDefault().unregister(counter);
        }
    }
}
