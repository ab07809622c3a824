/*
 * Before each test, user_id 1 is written to the USER_INFO preferences, a StandInServer is started
 * and zhangsan logs in through StandInTestSupport. The test opens RepairMissionsActivity, waits on
 * the main looper for its list to fill, assigns report 801 through MalfunctionHelper and checks
 * the list, the server's lists read by atServer and the local copy; a repeat assignment must end
 * in status 409, and then the history list shows two rows and a row click starts
 * MalfunctionProcessActivity.
 */
package com.calvetor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.malfunction.MalfunctionProcessActivity;
import com.calvetor.activity.malfunction.RepairMissionsActivity;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.dao.User;
import com.calvetor.listener.StatusCallback;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.net.StandInTestSupport;
import com.calvetor.stub.StandInServer;
import com.calvetor.util.MalfunctionApi;
import com.calvetor.util.MalfunctionHelper;
import com.calvetor.util.ReportMalfunctionStore;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The repair screen's two lists: the reports to assign (status 0) and the history (2,1,5,4), read
 * from the stand-in; an assignment moves a report from one to the other at the stand-in and on
 * screen; assigning an assigned report again is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AssignMalfunctionReportFragmentTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // commit() writes synchronously, so the id is stored before the server starts and the
        // login runs.
        RuntimeEnvironment.getApplication().getSharedPreferences(EwinApplication.USER_INFO, Context.MODE_PRIVATE)
                .edit().putLong("user_id", 1).commit();
        server = StandInTestSupport.start();
        StandInTestSupport.login("zhangsan", "zhang123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static ListView list(RepairMissionsActivity activity) {
        // The list sits inside a PullToRefreshListView; getRefreshableView returns the inner
        // ListView, which holds the header and footer rows.
        return ((PullToRefreshListView) activity.findViewById(R.id.content).findViewById(R.id.list)).getRefreshableView();
    }

    /**
     * Polls for up to ten seconds: each pass idles the main looper so that posted callbacks run,
     * then sleeps 10 ms so background work can move on; the final call asserts, so a timeout fails
     * with "timed out".
     */
    static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** the reports with these statuses at the stand-in */
    public static List<MalfunctionReport> atServer(String status) throws Exception {
        // One-element arrays let the anonymous callback write values the method reads back, since
        // captured locals must be effectively final.
        final Object[] got = new Object[1];
        final boolean[] done = new boolean[1];
        MalfunctionApi.getReports(status, 1, 10, new StatusCallback() {
            @Override
            public void onStart() {
                done[0] = true;
            }

            @Override
            public void onSuccess(Object object) {
                got[0] = object;
                done[0] = true;
            }

            @Override
            public void onFailure(int errorId, String error) {
                done[0] = true;
            }
        });
        StandInTestSupport.await(done);
        return (List<MalfunctionReport>) got[0];
    }

    private static int adapterCount(RepairMissionsActivity activity) {
        ListView list = list(activity);
        // The wrapped adapter also counts header and footer rows, which are taken off: 5 rows with
        // one header and one footer give 3 data rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void assignMovesAReportFromTheListToTheHistory() throws Exception {
        User lisi = new User(2);
        lisi.setUserName("李四");
        UserDepartmentManager.getInstance().saveUsers(Arrays.asList(lisi));
        // The unread count is set to 3 first, so reading 0 after the screen opens shows that
        // opening it clears the count.
        ReportMalfunctionStore.setUnreadCount(3);

        final RepairMissionsActivity activity = Robolectric.buildActivity(RepairMissionsActivity.class).setup().get();
        assertEquals(0, ReportMalfunctionStore.getUnreadCount());
        // The list loads in the background; the test waits until three data rows show.
        idleUntil(() -> adapterCount(activity) == 3);
        // newest first
        assertEquals("BZ802", ((MalfunctionReport) list(activity).getItemAtPosition(list(activity).getHeaderViewsCount())).getTroubleSequence());

        // assign 801 to 李四
        MalfunctionReport report = MalfunctionManager.getInstance().getReport(801);
        final int[] result = {0};
        // The deadline is one day ahead, 86,400,000 ms; the callback stores 200 on success or the
        // failure's status code.
        MalfunctionHelper.assignMalfunction(Arrays.asList(lisi), report, System.currentTimeMillis() + 86400000L, "今天修好",
                callback(result));
        idleUntil(() -> result[0] != 0);
        assertEquals(200, result[0]);
        // After success the list drops to 2 rows, the server has 2 reports in status 0, 801 heads
        // the status 1 list, and the local copy has status 1.
        assertEquals(2, adapterCount(activity));
        assertEquals(2, atServer("0").size());
        assertEquals(801L, atServer("1").get(0).getTroubleId().longValue());
        assertEquals(1, MalfunctionManager.getInstance().getReport(801).getTroubleStatus().intValue());

        // assigning it again is refused by the stand-in; nothing changes
        result[0] = 0;
        MalfunctionHelper.assignMalfunction(Arrays.asList(lisi), report, System.currentTimeMillis(), "", callback(result));
        idleUntil(() -> result[0] != 0);
        assertEquals(409, result[0]);
        assertEquals(1, atServer("1").size());

        // the history shows the assigned report (and BZ800, waiting for confirmation), and opens it
        activity.findViewById(R.id.history_missions).performClick();
        idleUntil(() -> adapterCount(activity) == 2);
        ListView history = list(activity);
        // Clicks the first data row with a null view and id 0; the list's click listener starts
        // the detail screen.
        history.performItemClick(null, history.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MalfunctionProcessActivity.class.getName(), detail.getComponent().getClassName());
        // The report id travels as the long extra "trouble_id"; 0 is returned if it is missing.
        assertEquals(801L, detail.getLongExtra("trouble_id", 0));
    }

    /**
     * Success writes 200 and failure its status code; a failure code of 0 would look like no
     * answer, and idleUntil would time out.
     */
    private static MalfunctionHelper.MalfunctionCallback callback(final int[] result) {
        return new MalfunctionHelper.MalfunctionCallback() {
            @Override
            public void onSuccess(MalfunctionReport malfunctionReport) {
                result[0] = 200;
            }

            @Override
            public void onFailure(int statusCode) {
                result[0] = statusCode;
            }
        };
    }
}
