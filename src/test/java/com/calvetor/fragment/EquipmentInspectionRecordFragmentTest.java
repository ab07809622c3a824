/*
 * Checks EquipmentInspectionRecordFragment for one equipment against inspection records inserted
 * directly through the app's DAO session. The fragment is added to a bare FragmentActivity with
 * its equipment id set first. Tapping a row starts InspectionEquipmentRecordDetailActivity
 * carrying the record as a serializable extra. The "more" link starts
 * EquipmentInspectionRecordActivity, which is then built from that intent and lists the same
 * records. An equipment with no records shows the no-record tip and hides the link.
 */
package com.calvetor.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.inspection.EquipmentInspectionRecordActivity;
import com.calvetor.activity.inspection.InspectionEquipmentRecordDetailActivity;
import com.calvetor.dao.InspectionRecord;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The inspection records of an equipment: listed with a "more" link, each opening its detail; an
 * equipment without records shows the empty tip.
 */
@RunWith(RobolectricTestRunner.class)
public class EquipmentInspectionRecordFragmentTest {

    /**
     * Inserts one type 0 record with result code 0. The unique tag joins the equipment id and the
     * time, so records for the same equipment at different times get distinct tags.
     */
    private static void saveRecord(String equipmentId, String note, long time) {
        InspectionRecord record = new InspectionRecord();
        record.setType(0);
        record.setEquipmentId(equipmentId);
        record.setNote(note);
        record.setResultCode(0);
        record.setExecuteTime(new Date(time));
        record.setUniqueTag(equipmentId + time);
        EwinApplication.getInstance().getDaoSession().getInspectionRecordDao().insert(record);
    }

    /**
     * The equipment id is set before the transaction, and commitNow makes the fragment's view
     * exist as soon as this returns.
     */
    private static EquipmentInspectionRecordFragment show(FragmentActivity activity, String equipmentId) {
        EquipmentInspectionRecordFragment fragment = new EquipmentInspectionRecordFragment();
        fragment.setEquipmentId(equipmentId);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void listsTheRecordsAndOpensThem() {
        // Two records belong to E1001 and one to E1002. Listing E1001 should give 2 rows, which
        // shows the fragment filters by equipment.
        saveRecord("E1001", "压力正常", 1765000000000L);
        saveRecord("E1001", "铅封完好", 1765100000000L);
        saveRecord("E1002", "其它设备", 1765200000000L);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EquipmentInspectionRecordFragment fragment = show(activity, "E1001");

        ListView list = (ListView) fragment.getView().findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.more_record).getVisibility());

        // Tapping position 1 is followed by reading the record back from the intent extra. The
        // test compares the note the detail shows with that record rather than assuming which
        // record sits at position 1.
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(InspectionEquipmentRecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        InspectionRecord record = (InspectionRecord) detail.getSerializableExtra("inspection_record");
        InspectionEquipmentRecordDetailActivity detailActivity = Robolectric.buildActivity(InspectionEquipmentRecordDetailActivity.class, detail).setup().get();
        assertEquals(record.getNote(), ((TextView) detailActivity.findViewById(R.id.note)).getText().toString());

        fragment.getView().findViewById(R.id.more_record).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(EquipmentInspectionRecordActivity.class.getName(), more.getComponent().getClassName());
        // The "more" activity is built from the captured intent and should list the same 2 records
        // of E1001.
        EquipmentInspectionRecordActivity moreActivity = Robolectric.buildActivity(EquipmentInspectionRecordActivity.class, more).setup().get();
        assertEquals(2, ((ListView) moreActivity.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void anEquipmentWithoutRecordsShowsTheTip() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // No record was inserted for E1003, so the fragment should fall back to the no-record
        // layout.
        EquipmentInspectionRecordFragment fragment = show(activity, "E1003");
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.no_mission).getVisibility());
        assertEquals(activity.getString(R.string.no_inspection_record),
                ((TextView) fragment.getView().findViewById(R.id.tips_text)).getText().toString());
        // The "more" link is GONE rather than INVISIBLE here, while it is VISIBLE when records
        // exist.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.more_record).getVisibility());
    }
}
