package com.calvetor.activity.infoget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.common.ScanActivity;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.EquipmentSubSystemType;
import com.calvetor.dao.EquipmentType;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.manager.ReminderManager;
import com.calvetor.stub.StandInServer;
import com.calvetor.task.SyncTask;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Equipment refused at the stand-in because its QR code is bound elsewhere is bound to a newly
 * scanned code and uploaded again (SyncTask); a code bound elsewhere is refused again.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetQrcodeEquipmentActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SettingsStandIn.start();
        SettingsStandIn.login();
        // Type 101 is the typeId that both equipment are saved with below.
        EquipmentDataManager.getInstance().saveEquipmentType(new EquipmentType(101, "灭火器", 1, 1, 0, "Extinguisher", "灭火器", new Date()));
        EwinApplication.getInstance().getDaoSession().getEquipmentSubSystemTypeDao()
                .insertOrReplace(new EquipmentSubSystemType(1, "灭火系统", 1L, 0));
        InfogetData.saveLocation(11011, 1101, "大堂");
        // two new extinguishers at 大堂 on QR0002, which the stand-in has at another location
        InfogetData.saveEquipment("E9001", "新灭火器1", 101, 10, "QR0002", 11011, 1101, 110, "B100");
        InfogetData.saveEquipment("E9002", "新灭火器2", 101, 10, "QR0002", 11011, 1101, 110, "B100");
        SyncTask.start();
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                // The wait covers both effects of the refusal: both equipment at status 13, and a
                // repeat reminder stored for QR0002.
                return EquipmentManager.getInstance().listEquipmentsByStatus(13).size() == 2
                        && ReminderManager.getInstance().getQrcodeRepeatReminder("QR0002") != null;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Unlike on the preview screen, the change button here opens the scanner at once, and only the
     * dialog shown after the scan is confirmed.
     */
    private ResetQrcodeEquipmentActivity changeTo(String newQrcode) {
        Intent intent = new Intent().putExtra("qrcode_id", "QR0002").putExtra("building_id", "B100")
                .putExtra("apartment_id", 110L).putExtra("floor_id", 1101L).putExtra("location_id", 11011L);
        ResetQrcodeEquipmentActivity activity = Robolectric.buildActivity(ResetQrcodeEquipmentActivity.class, intent).setup().get();
        LinearLayout groups = (LinearLayout) activity.findViewById(R.id.add_equipment_list);
        assertEquals(1, groups.getChildCount());
        // One group, and in it one row for each of E9001 and E9002.
        assertEquals(2, ((LinearLayout) groups.getChildAt(0).findViewById(R.id.equipment_list_add)).getChildCount());

        activity.findViewById(R.id.change_qrcode).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent scan = shadow.getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("qrcode", newQrcode));
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_done).performClick();
        return activity;
    }

    @Test
    public void theEquipmentIsBoundToTheNewCodeAndUploaded() throws Exception {
        changeTo("QR0902");
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() throws Exception {
                return InfogetData.qrcode(server, "QR0902") != null
                        && InfogetData.qrcode(server, "QR0902").getJSONArray("equipments").size() == 2
                        && EquipmentManager.getInstance().listEquipmentsByStatus(0).size() == 2;
            }
        });
        // After the new upload both equipment are stored locally at status 0 and bound to QR0902.
        assertEquals("QR0902", EquipmentManager.getInstance().getQrcodeId("E9001"));
        assertEquals(2, EquipmentManager.getInstance().listEquipmentsByStatus(0).size());
    }

    @Test
    public void backingOutOfTheScanChangesNothing() {
        Intent intent = new Intent().putExtra("qrcode_id", "QR0002").putExtra("building_id", "B100")
                .putExtra("apartment_id", 110L).putExtra("floor_id", 1101L).putExtra("location_id", 11011L);
        ResetQrcodeEquipmentActivity activity = Robolectric.buildActivity(ResetQrcodeEquipmentActivity.class, intent).setup().get();
        activity.findViewById(R.id.change_qrcode).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // A cancelled scan returns no intent at all, and the screen must take it without showing
        // any dialog.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("QR0002", EquipmentManager.getInstance().getQrcodeId("E9001"));
        // The type is looked up by code and still gives 101 for QR0002.
        assertEquals(101L, EquipmentManager.getInstance().getEquipmentTypeId("QR0002"));
    }

    @Test
    public void aNewCodeBoundElsewhereIsRefusedAgain() throws Exception {
        changeTo("QR0003");
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                return ReminderManager.getInstance().getQrcodeRepeatReminder("QR0003") != null;
            }
        });
        assertEquals(2, EquipmentManager.getInstance().listEquipmentsByStatus(13).size());
        assertEquals(1, InfogetData.qrcode(server, "QR0003").getJSONArray("equipments").size());
        assertNotNull(InfogetData.qrcode(server, "QR0002"));
    }
}
