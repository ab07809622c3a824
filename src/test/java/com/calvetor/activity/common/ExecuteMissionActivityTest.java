/*
 * Tests the path from detection mission 801's detail screen, through the location picker, to the
 * mission list at lobby 11011 and both executors, then what changes once the detection is
 * committed. setUp builds the data step by step: floor 1101, the lobby, extinguisher type 101 with
 * one field, two extinguishers on QR0001, mission 801, and a repair 901 reported at the lobby and
 * assigned to the current user. The single test reuses the pick and confirm helpers from
 * BaseSelectMissionLocationActivityTest. It keeps the first list view and the picker intent, so it
 * can check afterwards that the list reloaded in place and that the picker now refuses the lobby.
 */
package com.calvetor.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.infoget.InfogetData;
import com.calvetor.activity.keepwatch.KeepWatchData;
import com.calvetor.activity.maintenance.ExecuteMaintenanceMissionActivity;
import com.calvetor.activity.maintenance.MaintenanceMissionDetailActivity;
import com.calvetor.activity.malfunction.MalfunctionProcessActivity;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.bean.ExecuteMissionItem;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentField;
import com.calvetor.dao.EquipmentType;
import com.calvetor.dao.Floor;
import com.calvetor.dao.MaintenanceMission;
import com.calvetor.dao.MalfunctionMission;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.manager.MissionManager;
import com.calvetor.stub.StandInServer;
import com.calvetor.view.CommonTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Detection mission 801 (the extinguishers E1001, E1002 at the lobby 11011) from its detail: the
 * picker leads to the missions at the lobby (it and the user's repair 901), each opens its executor;
 * once the detection is done the list keeps the repair and the picker refuses the lobby.
 */
@RunWith(RobolectricTestRunner.class)
public class ExecuteMissionActivityTest {

    /**
     * Started in setUp and stopped in tearDown for each test.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server, login and building come first, because the floor, location and equipment
        // below sit under building B100 and apartment 110.
        server = SettingsStandIn.start();
        SettingsStandIn.login();
        KeepWatchData.saveBuilding();
        // Floor 1101 under apartment 110 gives the floor picker its one row.
        BuildingLocationManager.getInstance().addFloor(new Floor(1101, 110, "1F", "1", 0f, null, new Date(), 0));
        InfogetData.saveLocation(11011, 1101, "大堂");
        // insertOrReplace overwrites any stored type row with id 101, so the type is defined as
        // given here.
        EwinApplication.getInstance().getDaoSession().getEquipmentTypeDao().insertOrReplace(
                new EquipmentType(101, "灭火器", 1, 11, 1, "MHQ", "灭火器", new Date()));
        // Field 9001 belongs to type 101. Both extinguishers get it, and the test writes its value
        // as 1.0 and 1.1.
        EquipmentDataManager.getInstance().saveEquipmentField(new EquipmentField(9001, 101L, 1L, "压力", "pressure", null, null,
                1, "1.2", "0.8", new Date(), 0, 2));
        // The two extinguishers share QR0001 and location 11011. The executor lists them as child
        // equipments of one type item, E1001 first.
        InfogetData.saveEquipment("E1001", "1号灭火器", 101, 1, "QR0001", 11011, 1101, 110, "B100");
        InfogetData.saveEquipment("E1002", "2号灭火器", 101, 1, "QR0001", 11011, 1101, 110, "B100");
        // Mission 801 is tied to type 101 and building B100. The detail passes type 2 for it
        // (checked after the title click), and the executor gets mission_type 2.
        MissionManager.getInstance().saveMission(new MaintenanceMission(801L, "大堂灭火器检测", 2, new Date(1765000000000L),
                new Date(1893456000000L), 0, 0, new Date(1765000000000L), new Date(1765000000000L), 101L, 2, 0, "1", "检测压力",
                1L, "B100", "JC801", 0, 1, 30, 2));
        // repair 901 of the user at the lobby
        MalfunctionMission repair = new MalfunctionMission(901L, 1L, 1L, "更换压力表", new Date(1893456000000L), 1, null, 4,
                new Date(1765000000000L), new Date(1765000000000L), 0);
        // The report's location 11011 is what places repair 901 in the lobby's mission list.
        MalfunctionReport report = new MalfunctionReport(901L);
        report.setLocationId(11011L);
        repair.setReport(report);
        // Making the current user an executor is what makes the repair the user's own.
        repair.setExecutors(Arrays.asList(EwinApplication.getCurrentUser()));
        MalfunctionManager.getInstance().saveMission(repair);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void detectionFromTheMissionDetail() {
        // The detail's title-bar right view starts the location picker.
        MaintenanceMissionDetailActivity detail = Robolectric.buildActivity(MaintenanceMissionDetailActivity.class,
                new Intent().putExtra("mission_id", 801L)).setup().get();
        ((CommonTitleView) detail.findViewById(R.id.title)).getRightView().performClick();
        // This intent is kept and reused later to open the picker a second time.
        Intent select = shadowOf(detail).getNextStartedActivity();
        assertEquals(2, select.getIntExtra("type", 0));
        SelectMissionLocationActivity picker = Robolectric.buildActivity(SelectMissionLocationActivity.class, select).setup().get();
        BaseSelectMissionLocationActivityTest.pick(picker, R.id.select_apartment, SelectApartmentActivity.class, 0, 1);
        BaseSelectMissionLocationActivityTest.pick(picker, R.id.select_floor, SelectFloorActivity.class, 0, 1);
        // The lobby is the only location on floor 1101, hence a count of 1.
        BaseSelectMissionLocationActivityTest.pick(picker, R.id.select_location, SelectLocationActivity.class, 0, 1);
        Intent list = BaseSelectMissionLocationActivityTest.confirm(picker);
        assertEquals(ExecuteMissionActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(11011L, list.getLongExtra("location_id", 0));

        ExecuteMissionActivity missions = Robolectric.buildActivity(ExecuteMissionActivity.class, list).setup().get();
        ListView listView = (ListView) missions.findViewById(R.id.list);
        // Position 0 is the detection and position 1 is the repair, as the clicks below show.
        assertEquals(2, listView.getAdapter().getCount());
        // The repair opens MalfunctionProcessActivity with its mission id passed as trouble_id.
        listView.performItemClick(null, 1, 1);
        Intent process = shadowOf(missions).getNextStartedActivity();
        assertEquals(MalfunctionProcessActivity.class.getName(), process.getComponent().getClassName());
        assertEquals(901L, process.getLongExtra("trouble_id", 0));
        // The detection opens ExecuteMaintenanceMissionActivity with mission_type 2 and the
        // mission object itself.
        listView.performItemClick(null, 0, 0);
        Intent execute = shadowOf(missions).getNextStartedActivity();
        assertEquals(ExecuteMaintenanceMissionActivity.class.getName(), execute.getComponent().getClassName());
        assertEquals(2, execute.getIntExtra("mission_type", 0));
        assertEquals(801L, ((MaintenanceMission) execute.getSerializableExtra("mission")).getMissionId().longValue());

        ExecuteMaintenanceMissionActivity activity = Robolectric.buildActivity(ExecuteMaintenanceMissionActivity.class, execute).setup().get();
        ListView equipmentList = (ListView) activity.findViewById(R.id.list);
        // The list has a header, so its adapter is a HeaderViewListAdapter. Item 0 of the wrapped
        // adapter is the type-101 item, whose children are E1001 and E1002.
        List<Equipment> equipments = ((ExecuteMissionItem) ((HeaderViewListAdapter) equipmentList.getAdapter()).getWrappedAdapter().getItem(0))
                .equipmentType.getChildEquipments();
        // Values are written straight into the field objects the screen holds, not typed into
        // views.
        equipments.get(0).getFields().get(0).setFieldValue("1.0");
        equipments.get(1).getFields().get(0).setFieldValue("1.1");
        activity.findViewById(R.id.commit).performClick();
        // Committing opens a dialog, and its done row finishes the executor.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_done).performClick();
        assertTrue(activity.isFinishing());

        // the list reloaded on the executor's event; the done lobby refused by the picker
        assertEquals(1, listView.getAdapter().getCount());
        // The original picker intent is replayed, so the picker now judges the lobby with the
        // detection done.
        SelectMissionLocationActivity again = Robolectric.buildActivity(SelectMissionLocationActivity.class, select).setup().get();
        BaseSelectMissionLocationActivityTest.pick(again, R.id.select_apartment, SelectApartmentActivity.class, 0, 1);
        BaseSelectMissionLocationActivityTest.pick(again, R.id.select_floor, SelectFloorActivity.class, 0, 1);
        BaseSelectMissionLocationActivityTest.pick(again, R.id.select_location, SelectLocationActivity.class, 0, 1);
        // The refusal starts nothing and shows the mission-done toast for a detection.
        assertNull(BaseSelectMissionLocationActivityTest.confirm(again));
        assertEquals(String.format(again.getString(R.string.location_equipment_mission_done_format), again.getString(R.string.detection)),
                ShadowToast.getTextOfLatestToast());
    }
}
