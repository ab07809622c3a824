package com.calvetor.activity.infoget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.common.ScanActivity;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.Qrcode;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.manager.QrcodeManager;
import com.calvetor.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The equipment of a QR code, and replacing the code by a newly scanned one at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewQrcodeEquipmentActivityTest {

    private StandInServer server;

    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = SettingsStandIn.start();
        SettingsStandIn.login();
        InfogetData.saveLocation(11011, 1101, "大堂");
        // Both equipment share QR0001, which is why the list shows two rows and why a replacement
        // has to move both.
        InfogetData.saveEquipment("E1001", "大堂灭火器1", 101, 0, "QR0001", 11011, 1101, 110, "B100");
        InfogetData.saveEquipment("E1002", "大堂灭火器2", 101, 0, "QR0001", 11011, 1101, 110, "B100");
    }

    @After
    public void tearDown() {
        for (org.robolectric.android.controller.ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private PreviewQrcodeEquipmentActivity open() {
        // The ids match those stored in setUp: building B100, apartment 110, floor 1101 and
        // location 11011, the numeric ones passed as long extras.
        Intent intent = new Intent()
                .putExtra("qrcode_id", "QR0001").putExtra("building_id", "B100")
                .putExtra("apartment_id", 110L).putExtra("floor_id", 1101L).putExtra("location_id", 11011L);
        return open(intent);
    }

    private PreviewQrcodeEquipmentActivity open(Intent intent) {
        org.robolectric.android.controller.ActivityController<PreviewQrcodeEquipmentActivity> controller =
                Robolectric.buildActivity(PreviewQrcodeEquipmentActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Change button, confirm, scan the new code and confirm the change. */
    private void replaceWith(PreviewQrcodeEquipmentActivity activity, String newQrcode) {
        activity.findViewById(R.id.change_qrcode).performClick();
        // Confirming this first dialog is what launches ScanActivity, as the next assertion
        // checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_done).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent scan = shadow.getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scan's answer is delivered straight to the activity as a successful result carrying
        // the new code.
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("qrcode", newQrcode));
        // The latest dialog is now the one shown after the scan, and confirming it starts the
        // change.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_done).performClick();
    }

    @Test
    public void showsTheEquipmentAndReplacesTheQrcode() throws Exception {
        final PreviewQrcodeEquipmentActivity activity = open();
        LinearLayout list = (LinearLayout) activity.findViewById(R.id.equipment_list);
        // One child view per equipment on QR0001, that is E1001 and E1002.
        assertEquals(2, list.getChildCount());
        assertEquals("大堂", ((TextView) activity.findViewById(R.id.location)).getText().toString());

        replaceWith(activity, "QR0901");
        // The change runs in the background; the wait is on E1002, and the check of E1001
        // afterwards shows that both equipment moved.
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                return "QR0901".equals(EquipmentManager.getInstance().getQrcodeId("E1002"));
            }
        });
        assertEquals("QR0901", EquipmentManager.getInstance().getQrcodeId("E1001"));
        assertEquals(2, InfogetData.qrcode(server, "QR0901").getJSONArray("equipments").size());
        assertEquals(null, InfogetData.qrcode(server, "QR0001"));
    }

    @Test
    public void aCodeInUseIsRefused() throws Exception {
        PreviewQrcodeEquipmentActivity activity = open();
        final Dialog[] tip = new Dialog[1];
        replaceWith(activity, "QR0002");
        // Captured right after the confirm, so the wait below ends only when a new dialog, the
        // refusal tip, has replaced it.
        final Dialog changeDialog = ShadowDialog.getLatestDialog();
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                return ShadowDialog.getLatestDialog() != changeDialog;
            }
        });
        tip[0] = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.change_qrcode_failed_in_use),
                ((TextView) tip[0].findViewById(R.id.tv_dialog_content)).getText().toString());
        assertEquals("QR0001", EquipmentManager.getInstance().getQrcodeId("E1001"));
        assertEquals(2, InfogetData.qrcode(server, "QR0001").getJSONArray("equipments").size());
        assertTrue(InfogetData.qrcode(server, "QR0002").getJSONArray("equipments").size() == 1);
    }

    /**
     * Grants both location permissions, then simulates a GPS fix stamped with the current time
     * through the shadow LocationManager.
     */
    private void locateAt(double longitude, double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager).simulateLocation(location);
    }

    @Test
    public void uploadsTheCoordinateOfTheLocation() throws Exception {
        // A local Qrcode row for QR0001 must exist, because the uploaded coordinate is read back
        // from that row.
        QrcodeManager.getInstance().saveQrcodes(java.util.Arrays.asList(new Qrcode("QR0001")));
        PreviewQrcodeEquipmentActivity activity = open();
        // Two different points, so the second pass shows that a later upload overwrites the
        // earlier coordinate.
        double[][] places = {{114.30, 30.59}, {114.31, 30.60}};
        for (final double[] place : places) {
            locateAt(place[0], place[1]);
            activity.findViewById(R.id.locate).performClick();
            SettingsStandIn.await(new SettingsStandIn.Condition() {
                @Override
                public boolean holds() {
                    // read the row afresh, not the session's cached entity
                    EwinApplication.getInstance().getDaoSession().clear();
                    Qrcode qrcode = QrcodeManager.getInstance().getQrcode("QR0001");
                    // Longitude is a nullable Double that stays null until an upload lands, so it
                    // is checked for null before its value is compared with the exact double that
                    // was simulated.
                    return qrcode.getLongitude() != null && qrcode.getLongitude() == place[0];
                }
            });
            // Latitude is compared within 1e-6, so 30.59 must come back between 30.589999 and
            // 30.590001.
            assertEquals(place[1], QrcodeManager.getInstance().getQrcode("QR0001").getLatitude(), 0.000001);
        }
    }

    @Test
    public void aCoordinateForAnUnknownLocationIsRefused() throws Exception {
        Intent intent = new Intent().putExtra("qrcode_id", "QR0901").putExtra("location_id", 99999L);
        final PreviewQrcodeEquipmentActivity activity = open(intent);
        locateAt(114.30, 30.59);
        activity.findViewById(R.id.locate).performClick();
        // The test passes once upload_gps_failed is the text of the latest toast.
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                return activity.getString(R.string.upload_gps_failed).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
