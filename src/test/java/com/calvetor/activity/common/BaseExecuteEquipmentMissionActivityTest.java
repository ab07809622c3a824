/*
 * Exercises the equipment inspection screen at one location, 11011 "大堂", with two equipments of
 * type 101. setUp starts the StandInServer through SettingsStandIn, logs in and stores a building,
 * the location, the type and both equipments. It then opens the screen with location_id and an
 * InspectionMission whose id and line id are 0. One test follows the list into the fill screen and
 * back; the other taps the location card.
 */
package com.calvetor.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.infoget.InfogetData;
import com.calvetor.activity.inspection.ExecuteEquipmentInspectionMissionActivity;
import com.calvetor.activity.keepwatch.KeepWatchData;
import com.calvetor.activity.ledger.LocationRecordActivity;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.bean.ExecuteMissionItem;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentType;
import com.calvetor.dao.InspectionMission;
import com.calvetor.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

/**
 * The inspection of the lobby's two extinguishers (E1001, E1002, type 101): a tap on their type
 * opens the fill screen, whose note comes back to the inspection, a tap on the location card
 * row starts nothing there; the location card opens the lobby's records.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseExecuteEquipmentMissionActivityTest {

    private StandInServer server;
    private ExecuteEquipmentInspectionMissionActivity activity;

    @Before
    public void setUp() throws Exception {
        server = SettingsStandIn.start();
        SettingsStandIn.login();
        KeepWatchData.saveBuilding();
        // The equipments below repeat 11011 and 1101, the values given to this location here.
        InfogetData.saveLocation(11011, 1101, "大堂");
        EwinApplication.getInstance().getDaoSession().getEquipmentTypeDao().insertOrReplace(
                new EquipmentType(101, "灭火器", 1, 11, 1, "MHQ", "灭火器", new Date()));
        InfogetData.saveEquipment("E1001", "1号灭火器", 101, 1, "QR0001", 11011, 1101, 110, "B100");
        // Both equipments share type 101 and the QR value "QR0001", differing only in id and name.
        InfogetData.saveEquipment("E1002", "2号灭火器", 101, 1, "QR0001", 11011, 1101, 110, "B100");
        InspectionMission temp = new InspectionMission(0L);
        temp.setInspectionLineId(0L);
        Intent intent = new Intent().putExtra("location_id", 11011L).putExtra("inspection_mission", temp);
        activity = Robolectric.buildActivity(ExecuteEquipmentInspectionMissionActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void typeOpensTheFillScreenAndTheNoteComesBack() {
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Position 0 starts nothing while position 1 opens the type. The wrapped item 0 read at
        // the end is that type's item, so one header row comes before it.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        list.performItemClick(null, 1, 0);
        Intent fill = shadowOf(activity).getNextStartedActivity();
        assertEquals(FillEquipmentMissionInfoActivity.class.getName(), fill.getComponent().getClassName());
        // Both E1001 and E1002 go to the fill screen together, since the row stands for their
        // type, not for one equipment.
        assertEquals(2, ((List<Equipment>) fill.getSerializableExtra("equipments")).size());
        assertEquals(1, fill.getIntExtra("maintenance_type", 0));
        assertEquals(101L, fill.getLongExtra("equipment_type_id", 0));
        assertEquals(11011L, fill.getLongExtra("location_id", 0));

        // The first equipment is taken from the intent rather than assumed, so the check does not
        // depend on whether E1001 or E1002 comes first.
        String first = ((List<Equipment>) fill.getSerializableExtra("equipments")).get(0).getEquipmentId();
        // The note is typed into content_rl with no save step; the loop then expects that text on
        // the inspection's own equipment list, read through getFactoryName.
        FillEquipmentMissionInfoActivity fillActivity = Robolectric.buildActivity(FillEquipmentMissionInfoActivity.class, fill).setup().get();
        ((EditText) fillActivity.findViewById(R.id.content_rl).findViewById(R.id.note)).setText("压力正常");
        // the note on the fill screen's first equipment, as the inspection holds it
        for (Equipment equipment : ((ExecuteMissionItem) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0))
                .equipmentType.getChildEquipments()) {
            // Only the equipment matching first carries the note; the other must read "", not
            // null.
            assertEquals(equipment.getEquipmentId().equals(first) ? "压力正常" : "", equipment.getFactoryName());
        }
    }

    @Test
    public void locationCardOpensTheLocationRecords() {
        // Clicking location_ll must start LocationRecordActivity, which is then built from that
        // very intent, so the location it shows comes from the inspection.
        activity.findViewById(R.id.location_ll).performClick();
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationRecordActivity.class.getName(), records.getComponent().getClassName());
        LocationRecordActivity recordActivity = Robolectric.buildActivity(LocationRecordActivity.class, records).setup().get();
        // The records screen shows "大堂", the name saved for 11011 in setUp.
        assertEquals("大堂", ((TextView) recordActivity.findViewById(R.id.equipment_location)).getText().toString());
    }
}
