package com.calvetor.activity.malfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.common.SelectFloorActivity;
import com.calvetor.activity.common.SelectLocationActivity;
import com.calvetor.dao.EquipmentSystemType;
import com.calvetor.dao.EwinMenu;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.net.StandInTestSupport;
import com.calvetor.stub.StandInServer;
import com.calvetor.sync.BuildingUpdater;
import com.calvetor.util.MalfunctionReportLoader;
import com.calvetor.view.popup.MenuPopupWindow;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Reporting a malfunction, opened from the right-hand menu: the place chosen through the pickers,
 * a type and a note; an empty place or note is refused, two reports reach the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateReportMalfunctionActivityTest {

    /**
     * Started anew for each test in setUp and stopped in tearDown, so tests never share server
     * state.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(EwinApplication.USER_INFO, Context.MODE_PRIVATE)
                .edit().putLong("user_id", 1).commit();
        server = StandInTestSupport.start();
        StandInTestSupport.login("zhangsan", "zhang123");
        // The anonymous subclass is there only to give the test a download() method that calls
        // update(true). It fills BuildingLocationManager with the building, apartments, floors and
        // locations that the pickers and report() read.
        new BuildingUpdater() {
            void download() {
                update(true);
            }
        }.download();
        // The first saved type is what the screen shows before anything is chosen ("消防系统"), and
        // the type picker's position 1 gives the second.
        EquipmentDataManager.getInstance().saveSystemTypes(Arrays.asList(
                new EquipmentSystemType(1, "消防系统", 1), new EquipmentSystemType(2, "给排水系统", 1)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Posts one report from a fresh screen: it chooses apartment, floor and location by delivering
     * picker results, types the note, posts and confirms the dialog. The floor is searched among
     * apartment 110's floors, so a floorId that is not there delivers no floor, and the later
     * steps then fail.
     */
    private void report(CreateReportMalfunctionActivity activity, long floorId, long locationId, String note) throws Exception {
        BuildingLocationManager places = BuildingLocationManager.getInstance();
        activity.findViewById(R.id.select_apartment).performClick();
        // peek leaves the intent queued, so the getNextStartedActivity call below consumes the
        // same apartment-picker intent once its building extra has been checked.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        assertEquals("B100", ((com.calvetor.dao.Building) next.getSerializableExtra("building")).getBuildingId());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("apartment", places.getApartmentsByBuildingId("B100").get(0)));
        activity.findViewById(R.id.select_floor).performClick();
        Intent floorPicker = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectFloorActivity.class.getName(), floorPicker.getComponent().getClassName());
        for (com.calvetor.dao.Floor floor : places.getFloorsByApartmentId(110)) {
            if (floor.getFloorId() == floorId) {
                shadowOf(activity).receiveResult(floorPicker, Activity.RESULT_OK, new Intent().putExtra("floor", floor));
            }
        }
        activity.findViewById(R.id.select_location).performClick();
        Intent locationPicker = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectLocationActivity.class.getName(), locationPicker.getComponent().getClassName());
        shadowOf(activity).receiveResult(locationPicker, Activity.RESULT_OK,
                new Intent().putExtra("location", places.getLocation(locationId)));
        // Checks that the location result actually reached the screen before posting, since post
        // refuses a report without a place.
        assertEquals(places.getLocation(locationId).getLocationName(),
                ((TextView) activity.findViewById(R.id.location_name)).getText().toString());

        ((EditText) activity.findViewById(R.id.note)).setText(note);
        activity.findViewById(R.id.post).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rl_done).performClick();
        // The screen finishes only after the dialog is confirmed; the upload itself may still be
        // running, which is why callers poll the server afterwards.
        assertTrue(activity.isFinishing());
    }

    /**
     * Loads page 1 of the server's reports for a location and blocks until the callback fires. The
     * arrays act as mutable holders the anonymous callback can write to. On onError only done is
     * set, so the method returns null.
     */
    private List<MalfunctionReport> reportsAt(long locationId) throws Exception {
        final Object[] got = new Object[1];
        final boolean[] done = new boolean[1];
        MalfunctionReportLoader.loadReports(null, locationId, 1, new MalfunctionReportLoader.Callback() {
            @Override
            public void onLoaded(List<MalfunctionReport> records) {
                got[0] = records;
                done[0] = true;
            }

            @Override
            public void onError(int statusCode, String error) {
                done[0] = true;
            }
        });
        StandInTestSupport.await(done);
        return (List<MalfunctionReport>) got[0];
    }

    /**
     * Covers the whole path: the menu item, the defaults on screen, the two refusals, the type
     * picker, a first report and a second one from report(), and finally the stored results on
     * server and device.
     */
    @Test
    public void theMenuOpensTheScreenAndTwoReportsReachTheServer() throws Exception {
        // the right-hand menu of the repair screens: its item runs CreateReportMalfunctionOnClickListener
        RepairMissionsActivity repair = Robolectric.buildActivity(RepairMissionsActivity.class).setup().get();
        // The menu entry's "CreateReportMalfunction" value is what selects the click listener that
        // starts this screen.
        MenuPopupWindow menu = new MenuPopupWindow(repair, Arrays.asList(
                new EwinMenu(41L, 4L, "上报故障", "repair", "CreateReportMalfunction", 1)));
        ListView items = (ListView) menu.getContentView().findViewById(R.id.lv_menu);
        items.performItemClick(null, 0, 0);
        Intent started = shadowOf(repair).getNextStartedActivity();
        assertEquals(CreateReportMalfunctionActivity.class.getName(), started.getComponent().getClassName());

        CreateReportMalfunctionActivity activity = Robolectric.buildActivity(CreateReportMalfunctionActivity.class, started).setup().get();
        assertEquals("东湖大厦", ((TextView) activity.findViewById(R.id.building_name)).getText().toString());
        assertEquals("消防系统", ((TextView) activity.findViewById(R.id.report_type)).getText().toString());

        // nothing chosen: refused
        activity.findViewById(R.id.post).performClick();
        // With no place chosen, the location refusal comes first.
        assertEquals(activity.getString(R.string.report_location_error_toast), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.select_floor).performClick();
        // The floor picker will not open before an apartment is chosen; it shows this toast
        // instead.
        assertEquals("请先选择" + activity.getString(R.string.apartment), ShadowToast.getTextOfLatestToast());

        // a type chosen through its picker
        activity.findViewById(R.id.select_report_type_rl).performClick();
        Intent typePicker = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectReportTypeActivity.class.getName(), typePicker.getComponent().getClassName());
        SelectReportTypeActivity types = Robolectric.buildActivity(SelectReportTypeActivity.class, typePicker).setup().get();
        ((ListView) types.findViewById(R.id.list)).performItemClick(null, 1, 1);
        Intent chosen = shadowOf(types).getResultIntent();
        shadowOf(activity).receiveResult(typePicker, Activity.RESULT_OK, chosen);
        assertEquals("给排水系统", ((TextView) activity.findViewById(R.id.report_type)).getText().toString());

        // the place but no note: refused
        activity.findViewById(R.id.select_apartment).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("apartment", BuildingLocationManager.getInstance().getApartmentsByBuildingId("B100").get(0)));
        activity.findViewById(R.id.select_floor).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("floor", BuildingLocationManager.getInstance().getFloorsByApartmentId(110).get(0)));
        activity.findViewById(R.id.select_location).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("location", BuildingLocationManager.getInstance().getLocation(11011L)));
        activity.findViewById(R.id.post).performClick();
        // With the place set but the note empty, the note refusal is shown instead of the location
        // one.
        assertEquals(activity.getString(R.string.report_note_error_toast), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.note)).setText("大堂灯不亮");
        activity.findViewById(R.id.post).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_done).performClick();
        assertTrue(activity.isFinishing());

        // a second report from a fresh screen, at another place
        CreateReportMalfunctionActivity second = Robolectric.buildActivity(CreateReportMalfunctionActivity.class).setup().get();
        // Floor 1102 and location 11021 give a different place from the lobby location 11011 used
        // above.
        report(second, 1102, 11021, "配电房跳闸");

        // Uploads finish in the background, so this waits until the first report is on the server
        // before reading anything.
        waitFor(11011, 1);
        List<MalfunctionReport> atLobby = reportsAt(11011);
        assertEquals("大堂灯不亮", atLobby.get(0).getNote());
        // The second report is read without a wait of its own, after the wait for the first one.
        List<MalfunctionReport> atPower = reportsAt(11021);
        assertEquals(1, atPower.size());
        assertEquals("配电房跳闸", atPower.get(0).getNote());
        // the local copy takes the server's id
        assertEquals(atPower.get(0).getTroubleSequence(),
                MalfunctionManager.getInstance().getReport(atPower.get(0).getTroubleId()).getTroubleSequence());
    }

    /**
     * Polls the server for up to 10 seconds until it lists at least count reports at the location,
     * idling the main looper between polls so that posted upload callbacks can run. It returns
     * silently on timeout, and the assertions that follow then fail. Every poll calls reportsAt,
     * which blocks until that load's callback fires.
     */
    private void waitFor(long locationId, int count) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && reportsAt(locationId).size() < count) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
