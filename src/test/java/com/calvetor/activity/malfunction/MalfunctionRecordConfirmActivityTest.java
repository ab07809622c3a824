/*
 * Each test stores user id 1 in the USER_INFO preferences, starts a local StandInServer and logs
 * in, then seeds repair records through the record helper of MalfunctionRecordDetailActivityTest.
 * open() builds the confirm screen for one trouble id. After a button press, waitFinished() pumps
 * the main looper until the screen closes, and status() reads the report's state back from the
 * server through AssignMalfunctionReportFragmentTest.atServer. The single test runs three cases in
 * order on the same seeded data: confirm 801, reject 803, then open 802, for which no record was
 * seeded.
 */
package com.calvetor.activity.malfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.fragment.AssignMalfunctionReportFragmentTest;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.net.StandInTestSupport;
import com.calvetor.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Confirming a repair closes the report at the stand-in, refusing it sends it back to repair; a
 * confirmation without a note, and a report without a repair record, are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MalfunctionRecordConfirmActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // commit() writes synchronously, so the user id is stored before the server starts and
        // before any activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences(EwinApplication.USER_INFO, Context.MODE_PRIVATE)
                .edit().putLong("user_id", 1).commit();
        server = StandInTestSupport.start();
        StandInTestSupport.login("zhangsan", "zhang123");
    }

    @After
    public void tearDown() {
        // Each test starts its own server in setUp, so this one is stopped after every test.
        server.stop();
    }

    /**
     * setup() drives the activity through create, start and resume and returns it even if it
     * finished itself during creation, which the missing-record case below depends on. Every
     * screen gets building B100.
     */
    private static MalfunctionRecordConfirmActivity open(long troubleId) {
        Intent intent = new Intent().putExtra("trouble_id", troubleId).putExtra("building_id", "B100");
        return Robolectric.buildActivity(MalfunctionRecordConfirmActivity.class, intent).setup().get();
    }

    /**
     * Polls for up to 10 seconds: each pass runs the tasks queued on the main looper and then
     * sleeps 10 ms so background work can post its answer. A timeout is not thrown here; it fails
     * on the isFinishing assertion instead.
     */
    private static void waitFinished(Activity activity) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * Returns -1 when the server lists no report with this id under the filter; no expected status
     * is -1, so an absent report fails the caller's assertion.
     */
    private static int status(long troubleId, String filter) throws Exception {
        for (MalfunctionReport report : AssignMalfunctionReportFragmentTest.atServer(filter)) {
            if (report.getTroubleId() == troubleId) {
                return report.getTroubleStatus();
            }
        }
        return -1;
    }

    @Test
    public void confirmsOneRepairAndRefusesAnother() throws Exception {
        // Records exist only for 801 and 803; trouble 802 is left without one for the refusal case
        // at the end.
        MalfunctionRecordDetailActivityTest.record(801, 5001, "更换水泵轴承", 0, 1765800000000L);
        MalfunctionRecordDetailActivityTest.record(803, 5003, "紧固水表接头", 0, 1765810000000L);

        MalfunctionRecordConfirmActivity confirm = open(801);
        assertEquals("更换水泵轴承", ((TextView) confirm.findViewById(R.id.description)).getText().toString());
        confirm.findViewById(R.id.confirm).performClick();
        // With an empty note, the click only shows the plz_input_note toast and leaves the screen
        // open, so the same activity can be clicked again below.
        assertEquals(confirm.getString(R.string.plz_input_note), ShadowToast.getTextOfLatestToast());
        ((EditText) confirm.findViewById(R.id.note)).setText("已修好");
        confirm.findViewById(R.id.confirm).performClick();
        waitFinished(confirm);
        // Report 801 is looked up under filter "2". If the server lists it only under another
        // filter, status() returns -1 and this fails.
        assertEquals(2, status(801, "2"));
        // getReport may return null. The conditional then yields 2, so this passes when report 801
        // is absent locally or stored with status 2, and fails only for any other stored status.
        assertEquals(2, MalfunctionManager.getInstance().getReport(801) == null ? 2
                : MalfunctionManager.getInstance().getReport(801).getTroubleStatus().intValue());

        MalfunctionRecordConfirmActivity reject = open(803);
        ((EditText) reject.findViewById(R.id.note)).setText("还在漏");
        // The reject path also needs a note and must finish with RESULT_OK. Afterwards the server
        // lists report 803 under filter "1" with status 1.
        reject.findViewById(R.id.reject).performClick();
        waitFinished(reject);
        assertEquals(1, status(803, "1"));

        // Without a record the screen finishes during setup() and toasts query_record_error; it is
        // checked right away because no background wait is involved.
        MalfunctionRecordConfirmActivity none = open(802);
        assertTrue(none.isFinishing());
        assertEquals(none.getString(R.string.query_record_error), ShadowToast.getTextOfLatestToast());
    }
}
