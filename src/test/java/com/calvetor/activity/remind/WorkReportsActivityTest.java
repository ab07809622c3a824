/*
 * Both tests start a local server, log in and wait until WorkReportsActivity has loaded two
 * reports. findClickable() reaches the clickable building view inside a row built by getView().
 * The started intent then opens WorkReportDetailActivity, whose views and share intent are
 * checked.
 */
package com.calvetor.activity.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.WorkReport;
import com.calvetor.net.StandInTestSupport;
import com.calvetor.stub.StandInServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The work reports: downloaded from the stand-in, stored, listed newest first; a building of a
 * report opens its detail with the counts per maintenance type.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkReportsActivityTest {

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
     * Depth-first search that returns the first view with a click listener, the root itself
     * included, or null when none exists. The callers call performClick on the result directly, so
     * they assume a row has one.
     */
    private static View findClickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listsTheReportsAndOpensABuilding() throws Exception {
        WorkReportsActivity activity = Robolectric.buildActivity(WorkReportsActivity.class).setup().get();
        final PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.message_list);
        // waitFor does not fail on timeout, so the count assertion below catches a load that never
        // completes.
        RemindTestSupport.waitFor(() -> RemindTestSupport.adapter(list).getCount() == 2);

        ListAdapter adapter = RemindTestSupport.adapter(list);
        assertEquals(2, adapter.getCount());
        // the seed's days moved with today (seedDay 2025-12-20): 12-16 and 12-15 are four and five days ago
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // The expected days are computed from the current time minus four and five days of
        // 86400000 ms each, formatted in the default time zone. The comparison therefore holds on
        // any run day.
        assertEquals(day.format(new Date(System.currentTimeMillis() - 4 * 86400000L)), ((WorkReport) adapter.getItem(0)).getAnalysisDate());
        assertEquals(day.format(new Date(System.currentTimeMillis() - 5 * 86400000L)), ((WorkReport) adapter.getItem(1)).getAnalysisDate());

        // Row 0 is the newer report.
        View row = adapter.getView(0, null, RemindTestSupport.listView(list));
        findClickable(row).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkReportDetailActivity.class.getName(), next.getComponent().getClassName());
        // The building extra picks which building's figures the detail shows.
        assertEquals("B100", next.getStringExtra("building_id"));

        WorkReportDetailActivity detail = Robolectric.buildActivity(WorkReportDetailActivity.class, next).setup().get();
        // Each figure is read from the report stored by the list's load; the detail screen itself
        // runs no background wait.
        assertEquals("5", ((TextView) detail.findViewById(R.id.inspection_mission_count)).getText().toString());
        assertEquals("100%", ((TextView) detail.findViewById(R.id.inspection_complete_rate)).getText().toString());
        assertEquals("12", ((TextView) detail.findViewById(R.id.keep_watch_mission_count)).getText().toString());
        assertEquals("6", ((TextView) detail.findViewById(R.id.keep_watch_undone_count)).getText().toString());
        // no repair missions that day
        assertEquals("-", ((TextView) detail.findViewById(R.id.repair_mission_count)).getText().toString());
    }

    @Test
    public void aSharedReportCarriesItsRepairFigures() throws Exception {
        WorkReportsActivity activity = Robolectric.buildActivity(WorkReportsActivity.class).setup().get();
        final PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.message_list);
        RemindTestSupport.waitFor(() -> RemindTestSupport.adapter(list).getCount() == 2);

        // the older report has two repair missions in B100
        findClickable(RemindTestSupport.adapter(list).getView(1, null, RemindTestSupport.listView(list))).performClick();
        // Row 1 is the older report.
        Intent next = shadowOf(activity).getNextStartedActivity();
        WorkReportDetailActivity detail = Robolectric.buildActivity(WorkReportDetailActivity.class, next).setup().get();
        // The share click starts an intent that carries the actual send intent in EXTRA_INTENT, as
        // a chooser intent does; the text is read from that inner intent.
        detail.findViewById(R.id.share).performClick();
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // %25 is the URL-encoded percent sign, so the shared link carries rr=50%.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("&ruc=1&rdc=1&rr=50%25"));
    }
}
