package com.calvetor.activity.remind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.calvetor.R;
import com.calvetor.activity.keepwatch.KeepWatchMissionDetailActivity;
import com.calvetor.dao.Reminder;
import com.calvetor.manager.ReminderManager;
import com.calvetor.net.StandInTestSupport;
import com.calvetor.stub.StandInServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The reminders of one kind: loaded from the stand-in, stored, listed newest first; a reminder
 * opens the mission it concerns. A kind without reminders shows the empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkRemindersActivityTest {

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

    private static WorkRemindersActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkRemindersActivity.class);
        intent.putExtra("remind_type", type);
        return Robolectric.buildActivity(WorkRemindersActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheMissionChangeReminders() throws Exception {
        WorkRemindersActivity activity = open(2);
        final PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.message_list);
        RemindTestSupport.waitFor(() -> RemindTestSupport.adapter(list).getCount() == 2);

        ListAdapter adapter = RemindTestSupport.adapter(list);
        assertEquals(2, adapter.getCount());
        assertEquals(2, ReminderManager.getInstance().getReminders(2, 10, 0).size());
        assertEquals("配电房值守改为每两小时", ((Reminder) adapter.getItem(0)).getContent());
        assertEquals("东湖大厦日常巡检时间调整", ((Reminder) adapter.getItem(1)).getContent());
        assertEquals(View.GONE, activity.findViewById(R.id.no_message).getVisibility());

        // the newest one concerns the keep-watch mission 361
        View row = adapter.getView(0, null, RemindTestSupport.listView(list));
        row.findViewById(R.id.top).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KeepWatchMissionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(361L, next.getLongExtra("keep_watch_id", 0));
    }

    @Test
    public void aKindWithoutRemindersShowsTheEmptyView() throws Exception {
        final WorkRemindersActivity activity = open(3);
        RemindTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_message).getVisibility());
        assertEquals(activity.getString(R.string.load_done), ShadowToast.getTextOfLatestToast());
    }
}
