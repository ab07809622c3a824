/*
 * The test starts a local server, logs in and builds WorkRemindersClassifyActivity, whose
 * background load fills one row per reminder kind. indexOfType() finds a kind's row by the
 * reminder's type, since row order is not fixed. Clicking that row through the ListView starts
 * WorkRemindersActivity and updates RemindCounter.
 */
package com.calvetor.activity.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calvetor.R;
import com.calvetor.dao.Reminder;
import com.calvetor.net.StandInTestSupport;
import com.calvetor.stub.StandInServer;
import com.calvetor.util.RemindCounter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The reminder classes: the newest reminder of each kind the stand-in has for the user, with its
 * unread count; a class opens its list and marks its count seen.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkRemindersClassifyActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInTestSupport.start();
        StandInTestSupport.login("zhangsan", "zhang123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Linear scan over the unwrapped adapter. Returns the first row of the type, or -1 when there
     * is none.
     */
    private static int indexOfType(ListAdapter adapter, int type) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((Reminder) adapter.getItem(i)).getType() == type) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void listsTheClassesAndOpensOne() throws Exception {
        WorkRemindersClassifyActivity activity = Robolectric.buildActivity(WorkRemindersClassifyActivity.class).setup().get();
        final PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.message_list);
        // Waits for the type-2 row in particular, because the row count alone would not show which
        // kinds have arrived.
        RemindTestSupport.waitFor(() -> indexOfType(RemindTestSupport.adapter(list), 2) >= 0);

        ListAdapter adapter = RemindTestSupport.adapter(list);
        int change = indexOfType(adapter, 2);
        assertTrue(change >= 0);
        assertTrue(indexOfType(adapter, 7) >= 0);
        // two mission change reminders and four of material bills, none seen yet
        assertEquals(6, ((Reminder) adapter.getItem(change)).getUnreadCount());
        assertEquals("归还扳手", ((Reminder) adapter.getItem(change)).getContent());

        ListView listView = RemindTestSupport.listView(list);
        // change is an index in the unwrapped adapter, while performItemClick takes a ListView
        // position, so the header rows are added.
        listView.performItemClick(null, change + listView.getHeaderViewsCount(), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkRemindersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("remind_type", 0));
        // Opening the class records its unread count of 6 as the last seen mission change count.
        assertEquals(6, RemindCounter.getMissionChangeLastCount());
    }
}
