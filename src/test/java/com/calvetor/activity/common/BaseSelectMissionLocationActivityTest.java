/*
 * Drives SelectMissionLocationActivity under Robolectric against a StandInServer that is started
 * and logged into before each test, with building B100 saved through KeepWatchData. Each test
 * picks apartment, then floor, then location through the shared pick helper. That helper clicks a
 * row, builds the picker from the captured intent, checks how many rows it lists, clicks one and
 * delivers the picker's result back. confirm presses the title bar's right view and returns the
 * started intent, which is null when the selection is refused. Tests reach the screen directly,
 * from IndexActivity's grid, or from a mission detail, and pick and confirm are public static so
 * ExecuteMissionActivityTest reuses them.
 */
package com.calvetor.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.IndexActivity;
import com.calvetor.activity.attendance.AttendancePostActivity;
import com.calvetor.activity.checkrecord.CheckRecordDetailPostActivity;
import com.calvetor.activity.infoget.InfogetData;
import com.calvetor.activity.inspection.ExecuteEquipmentInspectionMissionActivity;
import com.calvetor.activity.keepwatch.KeepWatchData;
import com.calvetor.activity.maintenance.MaintenanceMissionDetailActivity;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.EwinMenu;
import com.calvetor.dao.InspectionMission;
import com.calvetor.dao.MaintenanceMission;
import com.calvetor.stub.StandInServer;
import com.calvetor.sync.DownloadSecondlyDataTask;
import com.calvetor.task.DataDownloadTask;
import com.calvetor.view.CommonTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Choosing the place of a quick inspection in building B100 (saved as the building download leaves
 * it) through the apartment, floor and location pickers; the location picker lists both B1
 * locations; a floor asked for before its apartment is refused; the choice leads on to the
 * execute screens. From the index, the attendance and check-record menus open the picker: an
 * empty selection and a location without equipment are refused, the choice opens their screen.
 * A detection mission in another building is picked in that building.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseSelectMissionLocationActivityTest {

    /**
     * Created in setUp and stopped in tearDown, so each test gets its own server instance.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The order is kept: the server is started first, then login runs, then the building is
        // saved.
        server = SettingsStandIn.start();
        SettingsStandIn.login();
        // The pickers in every test list what this saves: one apartment, one floor and two
        // locations, matching the counts passed to pick.
        KeepWatchData.saveBuilding();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test failed, so the server is stopped in either case.
        server.stop();
    }

    /** Clicks the row, runs the picker it starts, picks the item and hands the result back. */
    public static void pick(SelectMissionLocationActivity activity, int rowId, Class<? extends Activity> pickerClass, int position, int count) {
        // The row is expected to start its picker with startActivityForResult.
        activity.findViewById(rowId).performClick();
        // Robolectric records a for-result start in both its for-result queue and its plain
        // started queue.
        Intent pickIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // This drains the plain started queue of the picker start, so a later
        // getNextStartedActivity (after submit or confirm) returns the next screen and not this
        // picker.
        shadowOf(activity).getNextStartedActivity();
        assertEquals(pickerClass.getName(), pickIntent.getComponent().getClassName());
        // setup() runs create, start and resume, so the picker's list adapter is filled before it
        // is counted.
        Activity picker = Robolectric.buildActivity(pickerClass, pickIntent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.list);
        // count pins how many rows the picker lists, e.g. 2 for the locations of floor B1.
        assertEquals(count, list.getAdapter().getCount());
        // The item click passes a null view and uses the position as the row id.
        list.performItemClick(null, position, position);
        // The picker's own result code and intent are handed to the selector's onActivityResult,
        // as the system would when the picker finishes.
        shadowOf(activity).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void choosesAPlaceAndGoesOnToTheInspection() throws Exception {
        // Type 1 with mission_id 0 is traced below: it reaches the execute intent as
        // maintenance_type 1 and the inspection as an InspectionMission with id 0.
        Intent intent = new Intent().putExtra("type", 1).putExtra("mission_id", 0L);
        SelectMissionLocationActivity activity = Robolectric.buildActivity(SelectMissionLocationActivity.class, intent).setup().get();
        // The building name is shown straight after setup, with no picker used.
        assertEquals("东湖大厦", ((TextView) activity.findViewById(R.id.building_name)).getText().toString());

        // a floor before its apartment is refused
        activity.findViewById(R.id.select_floor).performClick();
        assertEquals(String.format(activity.getString(R.string.plz_select_format), activity.getString(R.string.apartment)),
                ShadowToast.getTextOfLatestToast());
        // With nothing picked, validation fails as well as the floor click.
        assertFalse(activity.validateSelection());

        pick(activity, R.id.select_apartment, SelectApartmentActivity.class, 0, 1);
        pick(activity, R.id.select_floor, SelectFloorActivity.class, 0, 1);
        // Position 1 of 2 is the second location, so its name is 水泵房 and its id 11022 is carried
        // on.
        pick(activity, R.id.select_location, SelectLocationActivity.class, 1, 2);
        assertEquals("水泵房", ((TextView) activity.findViewById(R.id.location_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.location_card).getVisibility());

        // Validation passes only once all three levels are picked, and submit then starts
        // ExecuteMissionActivity.
        assertTrue(activity.validateSelection());
        activity.submit();
        Intent execute = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExecuteMissionActivity.class.getName(), execute.getComponent().getClassName());
        assertEquals(11022L, execute.getLongExtra("location_id", 0));
        assertEquals(1, execute.getIntExtra("maintenance_type", 0));

        // For type 1, ExecuteMissionActivity starts the inspection executor during setup, so its
        // next started intent is read with no click.
        ExecuteMissionActivity executeActivity = Robolectric.buildActivity(ExecuteMissionActivity.class, execute).setup().get();
        Intent inspection = shadowOf(executeActivity).getNextStartedActivity();
        assertEquals(ExecuteEquipmentInspectionMissionActivity.class.getName(), inspection.getComponent().getClassName());
        assertEquals(11022L, inspection.getLongExtra("location_id", 0));
        assertEquals(0L, ((InspectionMission) inspection.getSerializableExtra("inspection_mission")).getInspectionMissionId().longValue());
    }

    @Test
    public void aMalfunctionMissionStillListsTheBuildings() {
        // Type 4 with mission_id 9 only checks that the building row is still filled.
        Intent intent = new Intent().putExtra("type", 4).putExtra("mission_id", 9L);
        SelectMissionLocationActivity activity = Robolectric.buildActivity(SelectMissionLocationActivity.class, intent).setup().get();
        assertEquals("东湖大厦", ((TextView) activity.findViewById(R.id.building_name)).getText().toString());
    }

    /** The picker as the index's menu of that module starts it. */
    private static SelectMissionLocationActivity openFromIndex(String enName) {
        // The grid's items are EwinMenu entries, matched below by English name.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        GridView grid = (GridView) index.findViewById(R.id.index_function_grid);
        // Every match is clicked with no break, so a duplicated name starts the picker twice and
        // the first start is read. If nothing matches, the intent is null and the getComponent
        // call throws.
        for (int i = 0; i < grid.getCount(); i++) {
            if (enName.equals(((EwinMenu) grid.getItemAtPosition(i)).getEnName())) {
                grid.performItemClick(null, i, i);
            }
        }
        Intent intent = shadowOf(index).getNextStartedActivity();
        assertEquals(SelectMissionLocationActivity.class.getName(), intent.getComponent().getClassName());
        // Returns a fresh selector built from the intent the index started, not the index itself.
        return Robolectric.buildActivity(SelectMissionLocationActivity.class, intent).setup().get();
    }

    /** The confirm on the title bar; the screen it starts. */
    public static Intent confirm(SelectMissionLocationActivity activity) {
        ((CommonTitleView) activity.findViewById(R.id.title)).getRightView().performClick();
        // This returns null when the selector shows a toast and starts nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void attendanceFromTheIndex() {
        SelectMissionLocationActivity activity = openFromIndex("attendance");
        // An empty selection is refused with the same apartment prompt as a floor asked for too
        // early.
        assertNull(confirm(activity));
        assertEquals(String.format(activity.getString(R.string.plz_select_format), activity.getString(R.string.apartment)),
                ShadowToast.getTextOfLatestToast());

        pick(activity, R.id.select_apartment, SelectApartmentActivity.class, 0, 1);
        pick(activity, R.id.select_floor, SelectFloorActivity.class, 0, 1);
        pick(activity, R.id.select_location, SelectLocationActivity.class, 1, 2);
        Intent post = confirm(activity);
        assertEquals(AttendancePostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(11022L, post.getLongExtra("location_id", 0));
        // After starting the attendance screen, the selector finishes itself.
        assertTrue(activity.isFinishing());
        // Building the post screen from this intent checks that it can be created with the extras
        // it receives.
        Robolectric.buildActivity(AttendancePostActivity.class, post).setup();
    }

    @Test
    public void checkRecordFromTheIndex() {
        // Equipment E1003 is saved with 11021 among its arguments, the id of the location at
        // position 0 (see the check on its id below), so only that location has equipment.
        InfogetData.saveEquipment("E1003", "配电柜", 102, 1, "QR0002", 11021, 1102, 110, "B100");
        SelectMissionLocationActivity activity = openFromIndex("check_record");
        pick(activity, R.id.select_apartment, SelectApartmentActivity.class, 0, 1);
        pick(activity, R.id.select_floor, SelectFloorActivity.class, 0, 1);
        // 水泵房 has no equipment
        pick(activity, R.id.select_location, SelectLocationActivity.class, 1, 2);
        // Without equipment at the location, confirm starts nothing and shows the no-equipment
        // toast.
        assertNull(confirm(activity));
        assertEquals(activity.getString(R.string.no_equipment_by_location), ShadowToast.getTextOfLatestToast());

        // Only the location is picked again, because the earlier apartment and floor choices stay
        // in place.
        pick(activity, R.id.select_location, SelectLocationActivity.class, 0, 2);
        Intent post = confirm(activity);
        assertEquals(CheckRecordDetailPostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(11021L, post.getLongExtra("location_id", 0));
        Robolectric.buildActivity(CheckRecordDetailPostActivity.class, post).setup();
    }

    /** Detection JC702 of 西城广场, on the downloaded base data: its picker keeps its building. */
    @Test
    public void aMissionInAnotherBuildingIsPickedInItsBuilding() throws Exception {
        // Runs the base-data download against the server, then polls until the secondary download
        // has stopped and the equipment-site relation table has rows.
        new DataDownloadTask(null).execute();
        SettingsStandIn.await(() -> !DownloadSecondlyDataTask.isRunning()
                && EwinApplication.getInstance().getDaoSession().getEquipmentSiteRelationDao().count() > 0);
        // The detail loads mission 702 asynchronously. Waiting for its name keeps the title click
        // from acting before the mission is known.
        final MaintenanceMissionDetailActivity detail = Robolectric.buildActivity(MaintenanceMissionDetailActivity.class,
                new Intent().putExtra("mission_id", 702L)).setup().get();
        SettingsStandIn.await(() -> ((TextView) detail.findViewById(R.id.mission_name)).getText().length() > 0);
        ((CommonTitleView) detail.findViewById(R.id.title)).getRightView().performClick();
        // The detail's next started intent carries the mission's building, which is 西城广场 rather
        // than B100.
        SelectMissionLocationActivity activity = Robolectric.buildActivity(SelectMissionLocationActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("西城广场", ((TextView) activity.findViewById(R.id.building_name)).getText().toString());
        pick(activity, R.id.select_apartment, SelectApartmentActivity.class, 0, 1);
        assertEquals("主楼", ((TextView) activity.findViewById(R.id.apartment_name)).getText().toString());
        pick(activity, R.id.select_floor, SelectFloorActivity.class, 0, 1);
        // This building's floor has a single location, so the count is 1.
        pick(activity, R.id.select_location, SelectLocationActivity.class, 0, 1);
        // The confirmed intent is built into the mission list, which must hold only JC702.
        ExecuteMissionActivity missions = Robolectric.buildActivity(ExecuteMissionActivity.class, confirm(activity)).setup().get();
        ListView list = (ListView) missions.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("JC702", ((MaintenanceMission) list.getAdapter().getItem(0)).getMissionSequence());
    }
}
