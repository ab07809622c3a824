package com.calvetor.activity.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.infoget.InfogetData;
import com.calvetor.activity.keepwatch.KeepWatchData;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.EquipmentType;
import com.calvetor.dao.InspectionMission;
import com.calvetor.dao.InspectionRecord;
import com.calvetor.dao.InspectionRecordDao;
import com.calvetor.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

/**
 * An inspection outside any mission on the two extinguishers (E1001, E1002, type 101) at the lobby
 * (11011): a malfunction reported, one record for each kept in the database and posted to the
 * stand-in; a location without equipment of the type is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ExecuteEquipmentInspectionMissionActivityTest {

    /**
     * Started in setUp for each test; the upload check reads each record's detail back from it by
     * path.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SettingsStandIn.start();
        SettingsStandIn.login();
        KeepWatchData.saveBuilding();
        InfogetData.saveLocation(11011, 1101, "大堂");
        // insertOrReplace keeps setUp working even when type 101 is already in the database.
        EwinApplication.getInstance().getDaoSession().getEquipmentTypeDao().insertOrReplace(
                new EquipmentType(101, "灭火器", 1, 11, 1, "MHQ", "灭火器", new Date()));
        // Both rows share location 11011 and type 101, so opening 11011 finds two pieces of
        // equipment to inspect, while 11021 has none of this type.
        InfogetData.saveEquipment("E1001", "1号灭火器", 101, 1, "QR0001", 11011, 1101, 110, "B100");
        InfogetData.saveEquipment("E1002", "2号灭火器", 101, 1, "QR0001", 11011, 1101, 110, "B100");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ExecuteEquipmentInspectionMissionActivity open(long locationId) {
        InspectionMission temp = new InspectionMission(0L);
        temp.setInspectionLineId(0L);
        Intent intent = new Intent().putExtra("location_id", locationId).putExtra("equipment_type_id", 101L)
                .putExtra("inspection_mission", temp);
        return Robolectric.buildActivity(ExecuteEquipmentInspectionMissionActivity.class, intent).setup().get();
    }

    /**
     * Filtering on a non-null EquipmentId keeps only equipment records, and sorting by it puts
     * E1001 at index 0 and E1002 at index 1, as the assertions expect.
     */
    private List<InspectionRecord> records() {
        return EwinApplication.getInstance().getDaoSession().getInspectionRecordDao().queryBuilder()
                .where(InspectionRecordDao.Properties.EquipmentId.isNotNull()).orderAsc(InspectionRecordDao.Properties.EquipmentId).list();
    }

    @Test
    public void inspectsBothEquipments() throws Exception {
        final ExecuteEquipmentInspectionMissionActivity activity = open(11011);
        // The report is filed before commit so it is part of the submission; the assertions below
        // expect it on E1002's record as result code 1.
        activity.findViewById(R.id.report_malfunction).performClick();
        InspectionData.reportMalfunction(activity, "2号灭火器压力不足");

        activity.findViewById(R.id.commit).performClick();
        // Commit first shows a confirmation dialog, and only clicking its rl_done view saves the
        // records and finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_done).performClick();
        assertTrue(activity.isFinishing());

        final List<InspectionRecord> records = records();
        assertEquals(2, records.size());
        assertEquals("E1001", records.get(0).getEquipmentId());
        assertEquals("E1002", records.get(1).getEquipmentId());
        assertEquals(1, records.get(1).getResultCode().intValue());
        // Posting goes on after the screen has finished, so the test waits until each record's
        // detail, keyed by its detail unique tag, is present at the server.
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() throws Exception {
                for (InspectionRecord record : records) {
                    if (KeepWatchData.get(server, "api/inspection/record/detail/" + record.getDetailUniqueTag()) == null) {
                        return false;
                    }
                }
                return true;
            }
        });
        JSONObject atServer = KeepWatchData.get(server, "api/inspection/record/detail/" + records.get(1).getDetailUniqueTag());
        assertEquals("E1002", atServer.getString("equipmentId"));
        // This 0 is the id of the temporary mission built in open().
        assertEquals(0L, atServer.getLongValue("inspectionMissionId"));
        assertEquals(1L, atServer.getLongValue("resultCode"));
    }

    @Test
    public void refusesALocationWithoutEquipment() {
        // 11021 has no type-101 equipment here, so the screen finishes during setup with the
        // no_equipment toast, writes no record and starts no other screen.
        ExecuteEquipmentInspectionMissionActivity activity = open(11021);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.no_equipment), ShadowToast.getTextOfLatestToast());
        assertEquals(0, records().size());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }
}
