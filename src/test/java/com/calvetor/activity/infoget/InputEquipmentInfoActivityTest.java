package com.calvetor.activity.infoget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.Equipment;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.stub.StandInServer;
import com.calvetor.view.CommonTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Editing an equipment's info: saved in the database and sent to the stand-in; no name is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class InputEquipmentInfoActivityTest {

    /**
     * Started afresh for every test in setUp and stopped in tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SettingsStandIn.start();
        SettingsStandIn.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Both fields are filled before the click so that the save reads the typed values; the
     * activity is returned without waiting, because the save may still be running.
     */
    private InputEquipmentInfoActivity edit(Equipment equipment, String name, String ownCode) {
        final InputEquipmentInfoActivity activity = Robolectric.buildActivity(InputEquipmentInfoActivity.class,
                new Intent().putExtra("equipment", equipment)).setup().get();
        ((TextView) activity.findViewById(R.id.equipment_name)).setText(name);
        ((TextView) activity.findViewById(R.id.own_code)).setText(ownCode);
        ((CommonTitleView) activity.findViewById(R.id.title)).getRightView().performClick();
        return activity;
    }

    @Test
    public void savesTheEditedEquipmentLocallyAndAtTheStandIn() throws Exception {
        // Each row is an id, a new name and an own code; both equipment start out named 灭火器 on
        // QR0001, so a pass shows that each edit replaced the stored name.
        String[][] edits = {{"E1001", "大堂灭火器一号", "MHQ-01"}, {"E1002", "大堂灭火器二号", "MHQ-02"}};
        for (String[] e : edits) {
            Equipment equipment = InfogetData.saveEquipment(e[0], "灭火器", 101, 1, "QR0001", 11011, 1101, 110, "B100");
            final InputEquipmentInfoActivity activity = edit(equipment, e[1], e[2]);
            // Saving finishes asynchronously, so the checks wait until the activity is finishing.
            SettingsStandIn.await(new SettingsStandIn.Condition() {
                @Override
                public boolean holds() {
                    return activity.isFinishing();
                }
            });
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // The result intent carries the edited Equipment back to the caller with its new name.
            assertEquals(e[1], ((Equipment) shadowOf(activity).getResultIntent().getSerializableExtra("equipment")).getEquipmentName());
            assertEquals(e[1], EquipmentManager.getInstance().getEquipment(e[0]).getEquipmentName());
            assertEquals(e[1], InfogetData.equipment(server, e[0]).getString("equipmentName"));
            assertEquals(e[2], InfogetData.equipment(server, e[0]).getString("ownCode"));
        }
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        Equipment equipment = InfogetData.saveEquipment("E1001", "大堂灭火器1", 101, 1, "QR0001", 11011, 1101, 110, "B100");
        // With an empty name the click shows the toast synchronously, so it is checked straight
        // away without waiting.
        InputEquipmentInfoActivity activity = edit(equipment, "", "MHQ-01");
        assertEquals(activity.getString(R.string.plz_input_equipment_name), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("大堂灭火器1", InfogetData.equipment(server, "E1001").getString("equipmentName"));
    }
}
