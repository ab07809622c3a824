/*
 * Tests AddEquipmentActivity: the add helper picks the first type from the dialog, enters a name
 * and confirms, and goes through PreviewAddEquipmentActivity to return RESULT_OK to the add
 * screen. The tests then poll the server's record of the code through InfogetData.qrcode until it
 * and the local equipment statuses settle. If the add screen starts no preview, add returns early,
 * so a refused input leaves the activity unfinished and the server untouched. The server and login
 * are fresh for each test, and type 101 and location 11011 are saved for the add screen to use.
 */
package com.calvetor.activity.infoget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.calvetor.R;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentType;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.manager.ReminderManager;
import com.calvetor.stub.StandInServer;
import com.calvetor.view.CommonTitleView;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding equipment to a QR code: saved, uploaded by SyncTask and bound at the stand-in; a code
 * bound to another location is refused and becomes a repeated-code reminder (CheckRepeatQrcodeTask).
 */
@RunWith(RobolectricTestRunner.class)
public class AddEquipmentActivityTest {

    /**
     * Started in setUp, stopped in tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SettingsStandIn.start();
        SettingsStandIn.login();
        // Type 101 becomes row 0 in the type dialog, which add picks.
        EquipmentDataManager.getInstance().saveEquipmentType(new EquipmentType(101, "灭火器", 1, 1, 0, "Extinguisher", "灭火器", new Date()));
        // Location 11011 is the location the add intent names.
        InfogetData.saveLocation(11011, 1101, "大堂");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Fills the add screen for the code at 大堂 and confirms on the preview screen. */
    private AddEquipmentActivity add(String qrcodeId, String name) {
        // The intent places the code at building B100, apartment 110, floor 1101 and location
        // 11011.
        Intent intent = new Intent().putExtra("qrcode_id", qrcodeId).putExtra("building_id", "B100")
                .putExtra("apartment_id", 110L).putExtra("floor_id", 1101L).putExtra("location_id", 11011L);
        AddEquipmentActivity activity = Robolectric.buildActivity(AddEquipmentActivity.class, intent).setup().get();
        activity.findViewById(R.id.equipment_type).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 0, 0);
        ((TextView) activity.findViewById(R.id.equipment_name)).setText(name);
        ((CommonTitleView) activity.findViewById(R.id.title)).getRightView().performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        // No preview means the add screen refused the input, e.g. an empty name. The activity is
        // returned as it is for the caller to check.
        if (preview == null) {
            return activity;
        }
        assertEquals(PreviewAddEquipmentActivity.class.getName(), preview.getComponent().getClassName());
        PreviewAddEquipmentActivity previewActivity = Robolectric.buildActivity(PreviewAddEquipmentActivity.class, preview).setup().get();
        assertEquals(name, ((TextView) previewActivity.findViewById(R.id.equipment_name)).getText().toString());
        ((CommonTitleView) previewActivity.findViewById(R.id.title)).getRightView().performClick();
        // The preview sets RESULT_OK, and the same code is handed back to the add screen as the
        // system would.
        assertEquals(Activity.RESULT_OK, shadowOf(previewActivity).getResultCode());
        shadowOf(activity).receiveResult(preview, Activity.RESULT_OK, null);
        return activity;
    }

    private JSONArray equipmentsAt(String qrcodeId) throws Exception {
        // Reads the server's equipments array for the code. This throws if the code has no server
        // record.
        return InfogetData.qrcode(server, qrcodeId).getJSONArray("equipments");
    }

    @Test
    public void addedEquipmentIsUploadedAndBoundToTheCode() throws Exception {
        assertTrue(add("QR0901", "新灭火器1").isFinishing());
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() throws Exception {
                // The null check runs first, because equipmentsAt would fail until the code exists
                // on the server.
                return InfogetData.qrcode(server, "QR0901") != null && equipmentsAt("QR0901").size() == 1;
            }
        });
        add("QR0901", "新灭火器2");
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() throws Exception {
                // The wait ends when the server binds both equipments and no local equipment is
                // left with status 10.
                return equipmentsAt("QR0901").size() == 2
                        && EquipmentManager.getInstance().listEquipmentsByStatus(10).size() == 0;
            }
        });
        for (Equipment equipment : EquipmentManager.getInstance().listEquipmentsByParent("QR0901")) {
            assertEquals(0, equipment.getStatus().intValue());
        }
        assertEquals(0, EquipmentManager.getInstance().listEquipmentsByStatus(10).size());
    }

    @Test
    public void aCodeBoundElsewhereIsRefusedAndReminded() throws Exception {
        // Per the test's name, QR0002 is already bound to another location, so this add is
        // refused.
        add("QR0002", "新灭火器3");
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                return ReminderManager.getInstance().getQrcodeRepeatReminder("QR0002") != null;
            }
        });
        // One local equipment is left at status 13 and is listed as a bind equipment. The server
        // still holds its one equipment under QR0002.
        assertEquals(1, EquipmentManager.getInstance().listEquipmentsByStatus(13).size());
        assertEquals(1, EquipmentManager.getInstance().listBindEquipments(13).size());
        assertEquals(1, equipmentsAt("QR0002").size());
    }

    @Test
    public void equipmentWithoutNameIsRefused() throws Exception {
        // An empty name returns early with no preview, so the name toast is shown and the screen
        // stays open.
        AddEquipmentActivity activity = add("QR0901", "");
        assertEquals(activity.getString(R.string.plz_input_equipment_name), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // QR0901 never reached the server, while QR0001 is still present there.
        assertNull(InfogetData.qrcode(server, "QR0901"));
        assertNotNull(InfogetData.qrcode(server, "QR0001"));
    }
}
