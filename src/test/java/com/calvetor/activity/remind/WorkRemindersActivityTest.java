/*
 * Each test starts a local server, logs in and opens WorkRemindersActivity for one remind_type.
 * The tests then wait through RemindTestSupport until the background load has filled the list,
 * shown the empty view or toasted. Row views are built with getView() and their top view is
 * clicked to check which screen starts with which extras. confirmFrom() goes further: it confirms
 * the material bill on its detail screen and queries the bill back from the server through
 * HttpClient.
 */
package com.calvetor.activity.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.calvetor.R;
import com.calvetor.activity.keepwatch.KeepWatchMissionDetailActivity;
import com.calvetor.activity.material.MaterialDetailActivity;
import com.calvetor.dao.Reminder;
import com.calvetor.manager.ReminderManager;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;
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
 * opens the mission it concerns, or the material bill to confirm. A kind without reminders shows the empty view.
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

    /**
     * Builds the screen through setup() with only the remind_type extra; the loading starts on its
     * own.
     */
    private static WorkRemindersActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkRemindersActivity.class);
        intent.putExtra("remind_type", type);
        return Robolectric.buildActivity(WorkRemindersActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheMissionChangeReminders() throws Exception {
        // waitFor does not fail on timeout, so a load that never reaches six rows is caught by the
        // count assertion below.
        WorkRemindersActivity activity = open(2);
        final PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.message_list);
        RemindTestSupport.waitFor(() -> RemindTestSupport.adapter(list).getCount() == 6);

        // after the four material bills' reminders
        ListAdapter adapter = RemindTestSupport.adapter(list);
        assertEquals(6, adapter.getCount());
        // The local store holds the same six type-2 reminders the list shows, so the load saved
        // everything it listed.
        assertEquals(6, ReminderManager.getInstance().getReminders(2, 10, 0).size());
        // Rows 0 to 3 are the material bill reminders, so the two mission change reminders are
        // rows 4 and 5, the newer one first.
        assertEquals("配电房值守改为每两小时", ((Reminder) adapter.getItem(4)).getContent());
        assertEquals("东湖大厦日常巡检时间调整", ((Reminder) adapter.getItem(5)).getContent());
        assertEquals(View.GONE, activity.findViewById(R.id.no_message).getVisibility());

        // the newer one concerns the keep-watch mission 361
        View row = adapter.getView(4, null, RemindTestSupport.listView(list));
        row.findViewById(R.id.top).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KeepWatchMissionDetailActivity.class.getName(), next.getComponent().getClassName());
        // getLongExtra returns 0 when the extra is missing, so a missing id fails against 361.
        assertEquals(361L, next.getLongExtra("keep_watch_id", 0));
    }

    @Test
    public void aMaterialBillReminderOpensTheBillToConfirm() throws Exception {
        WorkRemindersActivity activity = open(2);
        final PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.message_list);
        RemindTestSupport.waitFor(() -> RemindTestSupport.adapter(list).getCount() == 6);
        // newest first: returns 652, 651, stock-outs 602, 601
        confirmFrom(activity, list, 2, "stockOutId=602", "\"stockOutStatus\":1");
        confirmFrom(activity, list, 0, "returnId=652", "\"returnStatus\":2");
    }

    /** Taps the reminder, confirms the bill it opens, and reads the bill back from the stand-in. */
    private static void confirmFrom(WorkRemindersActivity activity, PullToRefreshListView list, int row, String query,
                                    String confirmed) throws Exception {
        // The confirm button is awaited before the click because it only becomes visible once the
        // bill has loaded. Its disappearance afterwards marks the end of the confirm request, and
        // only then is the bill queried.
        RemindTestSupport.adapter(list).getView(row, null, RemindTestSupport.listView(list)).findViewById(R.id.top).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaterialDetailActivity.class.getName(), next.getComponent().getClassName());
        final MaterialDetailActivity detail = Robolectric.buildActivity(MaterialDetailActivity.class, next).setup().get();
        RemindTestSupport.waitFor(() -> detail.findViewById(R.id.confirm).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.confirm).performClick();
        RemindTestSupport.waitFor(() -> detail.findViewById(R.id.confirm).getVisibility() == View.GONE);

        final String[] bill = new String[1];
        // bill[0] is read right after request() returns, with no waiting, so the callback must
        // have run by then. The one-element array lets the anonymous callback store a result this
        // method can read.
        HttpClient.request("api/mix/material/bill?" + query, null, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                bill[0] = content;
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception e, String content) {
                // On failure the status code and body are kept, so the assertion message below
                // shows what the server answered.
                bill[0] = statusCode + " " + content;
            }
        });
        // The first argument is the failure message, so a mismatch prints the whole bill body.
        assertTrue(bill[0], bill[0].contains(confirmed));
    }

    @Test
    public void aKindWithoutRemindersShowsTheEmptyView() throws Exception {
        // Type 3 has no reminders. The load ends with a toast, which is why the wait is on any
        // toast and not on the list.
        final WorkRemindersActivity activity = open(3);
        RemindTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_message).getVisibility());
        assertEquals(activity.getString(R.string.load_done), ShadowToast.getTextOfLatestToast());
    }
}
