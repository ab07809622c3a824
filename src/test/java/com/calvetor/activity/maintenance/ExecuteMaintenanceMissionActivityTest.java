/*
 * Robolectric tests of ExecuteMaintenanceMissionActivity at the lobby location 11011, run against
 * a StandInServer. setUp stores the B100 building, a 1F floor holding the lobby, extinguisher type
 * 101 with its pressure field, and two extinguishers. Each test opens the screen with a location
 * and a mission type (2 with mission 801, 3 with no mission), sets field values directly on the
 * Equipment objects the adapter holds, and commits through the confirmation dialog. Results are
 * checked first in the local database through records(), then awaited as accepted by the server,
 * and finally seen through the equipment record screens. The last test opens location 11021, which
 * has no equipment.
 */
package com.calvetor.activity.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.infoget.InfogetData;
import com.calvetor.activity.inspection.InspectionData;
import com.calvetor.activity.keepwatch.KeepWatchData;
import com.calvetor.activity.malfunction.EquipmentDetectionRecordActivity;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.bean.ExecuteMissionItem;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentField;
import com.calvetor.dao.EquipmentType;
import com.calvetor.dao.Floor;
import com.calvetor.dao.MaintenanceMission;
import com.calvetor.dao.MaintenanceRecord;
import com.calvetor.dao.MaintenanceRecordDao;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.dao.MalfunctionReportDao;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.manager.MissionManager;
import com.calvetor.stub.StandInServer;
import com.calvetor.util.DetectionUtils;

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
 * Detection mission 801 on the two extinguishers (E1001, E1002, type 101) at the lobby (11011):
 * a required pressure left empty is refused; then one record for each, kept in the database,
 * the mission finished, the records and a malfunction posted to the stand-in; the records shown
 * by the equipment's detection records and their detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ExecuteMaintenanceMissionActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Kept in a field so tearDown can stop it after every test.
        server = SettingsStandIn.start();
        SettingsStandIn.login();
        // Adds only the B1 floor (1102) with its locations, so the 1F floor and the lobby are
        // added on the next lines.
        KeepWatchData.saveBuilding();
        // Floor 1101 under apartment 110 is the floor the lobby location 11011 and both
        // extinguishers point to.
        BuildingLocationManager.getInstance().addFloor(new Floor(1101, 110, "1F", "1", 0f, null, new Date(), 0));
        InfogetData.saveLocation(11011, 1101, "大堂");
        // The equipment type row goes straight through the DAO; insertOrReplace writes it whether
        // or not a row with id 101 is already present.
        EwinApplication.getInstance().getDaoSession().getEquipmentTypeDao().insertOrReplace(
                new EquipmentType(101, "灭火器", 1, 11, 1, "MHQ", "灭火器", new Date()));
        // a required pressure between 0.8 and 1.2 for detection
        EquipmentDataManager.getInstance().saveEquipmentField(new EquipmentField(9001, 101L, 1L, "压力", "pressure", null, null,
                1, "1.2", "0.8", new Date(), 0, 2));
        // Both extinguishers share code QR0001 and location 11011, so the screen shows them
        // together in one type section.
        InfogetData.saveEquipment("E1001", "1号灭火器", 101, 1, "QR0001", 11011, 1101, 110, "B100");
        InfogetData.saveEquipment("E1002", "2号灭火器", 101, 1, "QR0001", 11011, 1101, 110, "B100");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static MaintenanceMission saveMission() {
        // The two Date values are the same epoch millisecond constants as
        // KeepWatchData.saveMission's start and end dates.
        MaintenanceMission mission = new MaintenanceMission(801L, "大堂灭火器检测", 2, new Date(1765000000000L), new Date(1893456000000L),
                0, 0, new Date(1765000000000L), new Date(1765000000000L), 101L, 2, 0, "1", "检测压力",
                1L, "B100", "JC801", 0, 1, 30, 2);
        MissionManager.getInstance().saveMission(mission);
        // The mission is re-read from MissionManager, so the test passes the stored copy to the
        // screen.
        return MissionManager.getInstance().getMission(801L);
    }

    /**
     * Ordered by equipment id, so index 0 is always E1001 and index 1 is E1002, whatever order the
     * records were saved in.
     */
    private static List<MaintenanceRecord> records() {
        return EwinApplication.getInstance().getDaoSession().getMaintenanceRecordDao().queryBuilder()
                .orderAsc(MaintenanceRecordDao.Properties.EquipmentId).list();
    }

    /** The equipment of the screen's first type section, as the adapter holds it. */
    private static List<Equipment> equipments(ExecuteMaintenanceMissionActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        // The list's adapter is wrapped in a HeaderViewListAdapter, so the wrapped adapter is
        // unwrapped first; its item 0 is the first type section.
        ExecuteMissionItem item = (ExecuteMissionItem) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0);
        // These are the same Equipment objects the screen validates on commit, so setting a field
        // value on them stands in for typing it.
        return item.equipmentType.getChildEquipments();
    }

    @Test
    public void detectsBothExtinguishersOfTheMission() throws Exception {
        MaintenanceMission mission = saveMission();
        // Set to 2 so that the later assertion of 1 shows the count went down by one after the
        // commit.
        DetectionUtils.setCount(2);
        // Type 2 together with mission 801 passed as a Serializable extra.
        Intent intent = new Intent().putExtra("location_id", 11011L).putExtra("mission", mission).putExtra("mission_type", 2);
        final ExecuteMaintenanceMissionActivity activity = Robolectric.buildActivity(ExecuteMaintenanceMissionActivity.class, intent).setup().get();
        List<Equipment> equipments = equipments(activity);
        assertEquals(2, equipments.size());

        // the required pressure of the second one left empty: refused, nothing asked or saved
        equipments.get(0).getFields().get(0).setFieldValue("1.0");
        activity.findViewById(R.id.commit).performClick();
        assertEquals(activity.getString(R.string.plz_fix_equipment_field), ShadowToast.getTextOfLatestToast());
        // No dialog means the commit stopped at validation, before the confirmation step.
        assertNull(ShadowDialog.getLatestDialog());

        // 1.5 lies above the field's upper limit of 1.2, so this extinguisher should be saved with
        // an abnormal status.
        equipments.get(1).getFields().get(0).setFieldValue("1.5");
        activity.findViewById(R.id.report_malfunction).performClick();
        // Fills in and sends the malfunction report with this note; the server later gives it id
        // 804.
        InspectionData.reportMalfunction(activity, "2号灭火器压力偏高");
        activity.findViewById(R.id.commit).performClick();
        // rl_done in the confirmation dialog confirms the commit, which saves the records and
        // closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_done).performClick();
        assertTrue(activity.isFinishing());

        final List<MaintenanceRecord> records = records();
        assertEquals(2, records.size());
        assertEquals("E1001", records.get(0).getEquipmentId());
        // 1.0 lies within the 0.8 to 1.2 range, so E1001 gets status 1.
        assertEquals(1, records.get(0).getStatusTypeId().intValue());
        assertEquals("E1002", records.get(1).getEquipmentId());
        // 1.5 is above the 1.2 limit
        assertEquals(2, records.get(1).getStatusTypeId().intValue());
        assertEquals(801L, records.get(1).getMissionId().longValue());
        MaintenanceMission done = MissionManager.getInstance().getMission(801L);
        // With both equipment recorded the mission is marked finished, status 1, with a completed
        // quantity of 2.
        assertEquals(1, done.getMissionStatus().intValue());
        assertEquals(2, done.getCompletedQuantity().intValue());
        assertEquals(1, DetectionUtils.getCount());

        // both records accepted by the stand-in, the malfunction given its server id
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                for (MaintenanceRecord record : records()) {
                    // A record counts as accepted once its postStatus is 0 and the server has
                    // given it a record sequence; the wait keeps polling until both records meet
                    // this.
                    if (record.getPostStatus() != 0 || record.getRecordSequence() == null) {
                        return false;
                    }
                }
                // The malfunction counts as posted once a local row carries the server's trouble
                // id 804.
                return EwinApplication.getInstance().getDaoSession().getMalfunctionReportDao().queryBuilder()
                        .where(MalfunctionReportDao.Properties.TroubleId.eq(804L)).count() == 1;
            }
        });
        // unique() is used because the wait above has just established that exactly one such row
        // exists.
        MalfunctionReport report = EwinApplication.getInstance().getDaoSession().getMalfunctionReportDao().queryBuilder()
                .where(MalfunctionReportDao.Properties.TroubleId.eq(804L)).unique();
        assertEquals("BZ804", report.getTroubleSequence());
        assertEquals("2号灭火器压力偏高", report.getNote());

        // the detection records of E1002 and the detail of its record
        EquipmentDetectionRecordActivity list = Robolectric.buildActivity(EquipmentDetectionRecordActivity.class,
                new Intent().putExtra("equipment_id", "E1002")).setup().get();
        ListView recordList = (ListView) list.findViewById(R.id.list);
        // E1002 has exactly the one detection record saved above.
        assertEquals(1, recordList.getAdapter().getCount());
        recordList.performItemClick(null, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MaintenanceRecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        MaintenanceRecordDetailActivity detailActivity = Robolectric.buildActivity(MaintenanceRecordDetailActivity.class, detail).setup().get();
        // Status 2 is shown as the abnormal result.
        assertEquals(detailActivity.getString(R.string.inspection_result_abnormal), ((TextView) detailActivity.findViewById(R.id.result)).getText().toString());
        // Fields appear as name and value joined by a colon, here the pressure 1.5 that was
        // entered.
        assertEquals("压力:1.5", ((TextView) detailActivity.findViewById(R.id.fields)).getText().toString());

        // no upkeep records for it
        EquipmentUpkeepRecordActivity upkeep = Robolectric.buildActivity(EquipmentUpkeepRecordActivity.class,
                new Intent().putExtra("equipment_id", "E1002")).setup().get();
        // The tips view is visible because E1002 has only a detection record and no upkeep record.
        assertEquals(View.VISIBLE, upkeep.findViewById(R.id.tips).getVisibility());
        assertNotNull(upkeep);
    }

    @Test
    public void upkeepsBothExtinguishersWithoutAMission() throws Exception {
        // Type 3 with no mission extra, so the screen has to create the missions itself.
        Intent intent = new Intent().putExtra("location_id", 11011L).putExtra("mission_type", 3);
        ExecuteMaintenanceMissionActivity activity = Robolectric.buildActivity(ExecuteMaintenanceMissionActivity.class, intent).setup().get();
        List<Equipment> equipments = equipments(activity);
        assertEquals(2, equipments.size());
        equipments.get(0).getFields().get(0).setFieldValue("0.9");
        equipments.get(1).getFields().get(0).setFieldValue("1.1");
        activity.findViewById(R.id.commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_done).performClick();
        assertTrue(activity.isFinishing());

        // each record under its own finished one-equipment mission
        final List<MaintenanceRecord> records = records();
        assertEquals(2, records.size());
        for (MaintenanceRecord record : records) {
            assertEquals(3, record.getMaintenanceTypeId().intValue());
            assertEquals(1, record.getStatusTypeId().intValue());
            // Each record points to a mission with a negative id, which getMission still finds,
            // finished and under building B100.
            assertTrue(record.getMissionId() < 0);
            MaintenanceMission mission = MissionManager.getInstance().getMission(record.getMissionId());
            assertEquals(1, mission.getMissionStatus().intValue());
            assertEquals("B100", mission.getBuildingId());
        }
        // Here only postStatus is awaited; unlike the detection test, the record sequence is not
        // checked.
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                for (MaintenanceRecord record : records()) {
                    if (record.getPostStatus() != 0) {
                        return false;
                    }
                }
                return true;
            }
        });

        // shown by the equipment's upkeep records
        EquipmentUpkeepRecordActivity upkeep = Robolectric.buildActivity(EquipmentUpkeepRecordActivity.class,
                new Intent().putExtra("equipment_id", "E1001")).setup().get();
        // E1001's one upkeep record from this test is listed.
        assertEquals(1, ((ListView) upkeep.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void refusesALocationWithoutEquipment() {
        // 11021 is the 配电房 location stored by saveBuilding, with no equipment saved there.
        Intent intent = new Intent().putExtra("location_id", 11021L).putExtra("mission_type", 3);
        ExecuteMaintenanceMissionActivity activity = Robolectric.buildActivity(ExecuteMaintenanceMissionActivity.class, intent).setup().get();
        // The screen closes during setup itself, before any user action.
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.no_equipment), ShadowToast.getTextOfLatestToast());
        // Nothing is written to the database when the screen refuses the location.
        assertEquals(0, records().size());
    }
}
