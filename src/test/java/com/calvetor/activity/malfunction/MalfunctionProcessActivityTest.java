package com.calvetor.activity.malfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.dao.CirculationInfo;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.dao.User;
import com.calvetor.fragment.AssignMalfunctionReportFragmentTest;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.net.StandInTestSupport;
import com.calvetor.stub.StandInServer;
import com.calvetor.util.MalfunctionHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The report detail with its actions (MalfunctionHelper): take, cancel the assignment, take again
 * and refuse, cancel a report; each changes the report at the stand-in and on screen. Cancelling a
 * report that was taken meanwhile is refused. A report with several history entries opens from the
 * repair list; a repair waiting for the user's confirmation is confirmed or refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MalfunctionProcessActivityTest {

    /**
     * Started anew for each test in setUp and stopped in tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(EwinApplication.USER_INFO, Context.MODE_PRIVATE)
                .edit().putLong("user_id", 1).commit();
        server = StandInTestSupport.start();
        StandInTestSupport.login("zhangsan", "zhang123");
        // Only the name matters: after a take, the executors field shows the name of user 1.
        User zhangsan = new User(1);
        zhangsan.setUserName("张三");
        UserDepartmentManager.getInstance().saveUsers(Arrays.asList(zhangsan));
        // The screen starts from this local copy and refreshes it from the server, so the reports
        // must exist locally before open() is called.
        MalfunctionManager.getInstance().saveReports(AssignMalfunctionReportFragmentTest.atServer("0"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs the main looper in steps of 100 ms of simulated time, sleeping 10 ms of real time so
     * that background requests can complete. It does this until the condition holds or 10 seconds
     * of real time pass, then asserts it. The failure message includes the latest toast, since a
     * failed request usually shows up as one.
     */
    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), condition.call());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Compares the displayed status with the string resource, so the check does not depend on the
     * language the text is in.
     */
    private static void waitForStatus(final MalfunctionProcessActivity activity, final int statusText) throws Exception {
        idleUntil(() -> activity.getString(statusText).equals(text(activity, R.id.confirm_status)));
    }

    /**
     * Looks the report up in the server's list for the given filter. It returns -1 when the report
     * is not in that list, so an assertion expecting a status then fails and shows -1.
     */
    private static int status(long troubleId, String filter) throws Exception {
        for (MalfunctionReport report : AssignMalfunctionReportFragmentTest.atServer(filter)) {
            if (report.getTroubleId() == troubleId) {
                return report.getTroubleStatus();
            }
        }
        return -1;
    }

    /**
     * "refresh" asks the screen to fetch the report from the server when it opens; waitForStatus
     * then waits for that fetch.
     */
    private static MalfunctionProcessActivity open(long troubleId) {
        Intent intent = new Intent().putExtra("trouble_id", troubleId).putExtra("refresh", true);
        return Robolectric.buildActivity(MalfunctionProcessActivity.class, intent).setup().get();
    }

    @Test
    public void takeCancelTakeAndRefuseAReport() throws Exception {
        final MalfunctionProcessActivity activity = open(801);
        assertEquals("BZ801", text(activity, R.id.report_code));
        // the pull-down refresh fetches the detail from the stand-in
        waitForStatus(activity, R.string.status_mission_un_assign);
        Button main = (Button) activity.findViewById(R.id.main_process_btn);
        Button cancel = (Button) activity.findViewById(R.id.cancel_btn);
        assertEquals(activity.getString(R.string.take_malfunction), main.getText().toString());
        assertEquals(View.GONE, cancel.getVisibility());

        // Take: the status becomes not done (server status 1), the main button turns into reject
        // and the cancel button into cancel assignment.
        main.performClick();
        waitForStatus(activity, R.string.status_mission_un_done);
        assertEquals(1, status(801, "1"));
        assertEquals("张三", text(activity, R.id.malfunction_executors));
        assertEquals(activity.getString(R.string.reject_malfunction), main.getText().toString());
        assertEquals(activity.getString(R.string.cancel_assign), cancel.getText().toString());

        cancel.performClick();
        waitForStatus(activity, R.string.status_mission_un_assign);
        assertEquals(0, status(801, "0"));

        // The second click hits the same button, which now rejects. That returns the report to
        // unassigned on both the server and the local copy.
        main.performClick();
        waitForStatus(activity, R.string.status_mission_un_done);
        main.performClick();
        waitForStatus(activity, R.string.status_mission_un_assign);
        assertEquals(0, status(801, "0"));
        assertEquals(0, MalfunctionManager.getInstance().getReport(801).getTroubleStatus().intValue());
    }

    @Test
    public void cancelsOwnReportAndRefusesOneTakenMeanwhile() throws Exception {
        // For an unassigned report of the user, the cancel button cancels the report itself;
        // afterwards the status line and the button are hidden and the server's status is 3.
        final MalfunctionProcessActivity own = open(803);
        waitForStatus(own, R.string.status_mission_un_assign);
        Button cancel = (Button) own.findViewById(R.id.cancel_btn);
        assertEquals(own.getString(R.string.cancel_report), cancel.getText().toString());
        cancel.performClick();
        idleUntil(() -> own.findViewById(R.id.confirm_status).getVisibility() == View.GONE);
        assertEquals(3, status(803, "3"));
        assertEquals(View.GONE, cancel.getVisibility());

        // another report of this user, taken at the stand-in after the screen was shown
        MalfunctionReport report = MalfunctionManager.getInstance().getReport(802);
        // Made the user's report only in the local copy, so that the screen offers the cancel
        // button for it.
        report.setReporterId(1L);
        MalfunctionManager.getInstance().saveReport(report);
        final MalfunctionProcessActivity screen = open(802);
        idleUntil(() -> screen.findViewById(R.id.cancel_btn).getVisibility() == View.VISIBLE
                && screen.getString(R.string.status_mission_un_assign).equals(text(screen, R.id.confirm_status)));
        final boolean[] done = new boolean[1];
        // Takes 802 directly through the helper, leaving the open screen stale: it still shows
        // unassigned and offers cancel. done is set on success and on failure alike, so the wait
        // cannot hang.
        MalfunctionHelper.takeMalfunction(MalfunctionManager.getInstance().getReport(802), System.currentTimeMillis(), "",
                new MalfunctionHelper.MalfunctionCallback() {
                    @Override
                    public void onSuccess(MalfunctionReport malfunctionReport) {
                        done[0] = true;
                    }

                    @Override
                    public void onFailure(int statusCode) {
                        done[0] = true;
                    }
                });
        StandInTestSupport.await(done);
        screen.findViewById(R.id.cancel_btn).performClick();
        // The server refuses the cancel, and the screen shows posting_error while the report stays
        // taken (status 1).
        idleUntil(() -> screen.getString(R.string.posting_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, status(802, "1"));
    }

    @Test
    public void aReportWithThreeHistoryEntriesOpensFromTheListAndIsTaken() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Three history entries for 801, 60000 ms apart; entry 2 is the newest and should head
            // the history list.
            MalfunctionManager.getInstance().saveCirculation(
                    new CirculationInfo(-100L - i, 801L, 1L, 0L, new Date(1765800000000L + i * 60000L), "流转" + i, 0, 5));
        }
        RepairMissionsActivity repair = Robolectric.buildActivity(RepairMissionsActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) repair.findViewById(R.id.content).findViewById(R.id.list)).getRefreshableView();
        // The adapter count includes the pull-to-refresh header and footer views, so they are
        // subtracted before comparing with the three reports.
        idleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        // Positions begin after the header views. The loop clicks whichever row holds 801, since
        // the list order is not asserted here.
        for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + 3; i++) {
            if (((MalfunctionReport) list.getItemAtPosition(i)).getTroubleId() == 801) {
                list.performItemClick(null, i, 0);
            }
        }
        Intent next = shadowOf(repair).getNextStartedActivity();
        assertEquals(MalfunctionProcessActivity.class.getName(), next.getComponent().getClassName());
        MalfunctionProcessActivity activity = Robolectric.buildActivity(MalfunctionProcessActivity.class, next).setup().get();
        ListView history = (ListView) activity.findViewById(R.id.info_list);
        assertEquals(3, history.getAdapter().getCount());
        assertEquals("流转2", ((CirculationInfo) history.getAdapter().getItem(0)).getNote()); // newest first

        waitForStatus(activity, R.string.status_mission_un_assign);
        activity.findViewById(R.id.main_process_btn).performClick();
        waitForStatus(activity, R.string.status_mission_un_done);
        assertEquals(1, status(801, "1"));
    }

    /** BZ800 waits for zhangsan's confirmation: its confirm screen, opened from either button, sends the note */
    private static MalfunctionProcessActivity confirm(int button, int action, String note) throws Exception {
        // The filter-"5" reports include 800, which waits for confirmation. Saving them locally
        // makes it openable and lets it show the confirm buttons.
        MalfunctionManager.getInstance().saveReports(AssignMalfunctionReportFragmentTest.atServer("5"));
        final MalfunctionProcessActivity activity = open(800);
        // a pull-down (the library's setRefreshing() on opening calls no listener here) brings the repair record
        activity.onRefresh();
        idleUntil(() -> ((ViewGroup) activity.findViewById(R.id.malfunction_record_container_ll)).getChildCount() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.confirm_btn_ll).getVisibility());
        activity.findViewById(button).performClick();
        // The detail starts the confirm screen for a result, so the intent is taken from the
        // for-result list.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(800L, intent.getLongExtra("trouble_id", 0));
        final MalfunctionRecordConfirmActivity screen = Robolectric.buildActivity(MalfunctionRecordConfirmActivity.class, intent).setup().get();
        assertEquals("更换电源模块", text(screen, R.id.description));
        ((EditText) screen.findViewById(R.id.note)).setText(note);
        screen.findViewById(action).performClick();
        idleUntil(() -> screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Delivers RESULT_OK to the detail as if the confirm screen had returned, so that the
        // detail reacts to the finished confirmation. The callers then wait for its status to
        // change.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        return activity;
    }

    @Test
    public void confirmsARepairWaitingForTheUser() throws Exception {
        // Confirming a repair marks the report done (server status 2) and hides the confirm
        // buttons.
        MalfunctionProcessActivity activity = confirm(R.id.confirm_success, R.id.confirm, "已恢复正常");
        waitForStatus(activity, R.string.status_mission_done);
        assertEquals(View.GONE, activity.findViewById(R.id.confirm_btn_ll).getVisibility());
        assertEquals(2, status(800, "2"));
    }

    @Test
    public void refusesARepairWaitingForTheUser() throws Exception {
        // Refusing sends the report back to not done, with server status 1.
        MalfunctionProcessActivity activity = confirm(R.id.confirm_reject, R.id.reject, "仍然报警");
        waitForStatus(activity, R.string.status_mission_un_done);
        assertEquals(1, status(800, "1"));
    }
}
