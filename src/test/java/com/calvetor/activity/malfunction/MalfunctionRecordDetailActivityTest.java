/*
 * The test stores user id 1, starts a local server, logs in and saves a local user 1 named 张三. It
 * then seeds two repair records for equipment E1005 through record(), which the confirm test also
 * uses. The records list routes each row to the detail or temporary detail screen by intent. The
 * detail screen is then refreshed by calling onRefresh() directly and polled until the report
 * fields arrive.
 */
package com.calvetor.activity.malfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.dao.MalfunctionRecord;
import com.calvetor.dao.User;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.net.StandInTestSupport;
import com.calvetor.stub.StandInServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * An equipment's repair records: a reported one opens the record detail, refreshed from the
 * stand-in with its report; a local one opens the temporary record detail; a detail without a
 * record is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MalfunctionRecordDetailActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Written synchronously with commit(), so the user id is present before the server starts
        // and any screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences(EwinApplication.USER_INFO, Context.MODE_PRIVATE)
                .edit().putLong("user_id", 1).commit();
        server = StandInTestSupport.start();
        StandInTestSupport.login("zhangsan", "zhang123");
        // The detail screen is expected to show 张三 in malfunction_executor, which needs this
        // locally saved user.
        User zhangsan = new User(1);
        zhangsan.setUserName("张三");
        UserDepartmentManager.getInstance().saveUsers(Arrays.asList(zhangsan));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a record for equipment E1005 with fixed values besides the given ids, note, result
     * and time, and saves it through MalfunctionManager. It is package-private and static so
     * MalfunctionRecordConfirmActivityTest can seed with it. The float arguments 30 and 12.5 add
     * up to 42.5, the total the detail screen is expected to show.
     */
    static MalfunctionRecord record(long troubleId, long recordId, String note, int result, long time) {
        MalfunctionRecord record = new MalfunctionRecord(troubleId, recordId, "E1005", 11022L, note, result, 0, 0, "轴承",
                new Date(time), 30f, 12.5f, "WX" + recordId, 1L, "tag" + recordId, 0, new Date(time), 0d, 0d, 1, 1, 1);
        MalfunctionManager.getInstance().saveRecord(record);
        return record;
    }

    @Test
    public void opensReportedAndLocalRecordsAndRefusesAMissingOne() throws Exception {
        // The two records differ in trouble id (801 against -77) and in result (0 against 1). The
        // list opens the first in MalfunctionRecordDetailActivity and the second in
        // MalfunctionTempRecordDetailActivity.
        record(801, 5001, "更换水泵轴承", 0, 1765800000000L);
        record(-77, 5002, "临时处理", 1, 1765700000000L);

        EquipmentRepairMalfunctionRecordActivity records = Robolectric.buildActivity(EquipmentRepairMalfunctionRecordActivity.class,
                new Intent().putExtra("equipment_id", "E1005")).setup().get();
        ListView list = (ListView) records.findViewById(R.id.list);
        // Both seeded records belong to E1005, so the list for that equipment holds exactly two
        // rows.
        assertEquals(2, list.getAdapter().getCount());

        // Passes a null view, position 0 and id 0 to the list's item click listener; the row's
        // view itself is not needed.
        list.performItemClick(null, 0, 0);
        // getNextStartedActivity removes the intent it returns, so the later click on row 1 reads
        // only its own intent.
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals(MalfunctionRecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        MalfunctionRecordDetailActivity activity = Robolectric.buildActivity(MalfunctionRecordDetailActivity.class, detail).setup().get();
        assertEquals("更换水泵轴承", ((TextView) activity.findViewById(R.id.description)).getText().toString());
        assertEquals("￥42.5", ((TextView) activity.findViewById(R.id.total_price)).getText().toString());
        assertEquals("张三", ((TextView) activity.findViewById(R.id.malfunction_executor)).getText().toString());
        // a pull-down (the library's setRefreshing() on opening calls no listener) brings the report from the stand-in
        activity.onRefresh();
        // Polls for up to 10 seconds. Each pass advances the main looper clock by 100 ms, which
        // also runs delayed tasks, until the report code shows BZ801; the assertion after the loop
        // reports a timeout.
        long end = System.currentTimeMillis() + 10000;
        while (!"BZ801".equals(((TextView) activity.findViewById(R.id.report_code)).getText().toString()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals("BZ801", ((TextView) activity.findViewById(R.id.report_code)).getText().toString());
        assertEquals("水泵异响", ((TextView) activity.findViewById(R.id.report_description)).getText().toString());

        // Row 1 is the record with trouble id -77.
        list.performItemClick(null, 1, 1);
        Intent temp = shadowOf(records).getNextStartedActivity();
        assertEquals(MalfunctionTempRecordDetailActivity.class.getName(), temp.getComponent().getClassName());
        MalfunctionTempRecordDetailActivity tempActivity = Robolectric.buildActivity(MalfunctionTempRecordDetailActivity.class, temp).setup().get();
        assertEquals("临时处理", ((TextView) tempActivity.findViewById(R.id.description)).getText().toString());

        // An intent without extras finds no record, so the screen finishes during setup() and
        // toasts query_mission_error.
        MalfunctionRecordDetailActivity missing = Robolectric.buildActivity(MalfunctionRecordDetailActivity.class, new Intent()).setup().get();
        assertTrue(missing.isFinishing());
        assertEquals(missing.getString(R.string.query_mission_error), ShadowToast.getTextOfLatestToast());
    }
}
