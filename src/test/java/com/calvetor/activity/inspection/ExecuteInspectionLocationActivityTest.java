/*
 * Drives ExecuteInspectionLocationActivity through Robolectric for mission 501, which
 * InspectionData.saveMission stores after login and the building seed. The inspect helper carries
 * out one whole location: it opens the screen, types a note, takes one photo through the picture
 * grid, optionally reports a malfunction and presses mission_done. It then finds the record
 * through the mission's current loop and waits until the server holds it. Calls to inspect within
 * one test share a round, so later locations and the repeat attempt see the records earlier calls
 * left in the database.
 */
package com.calvetor.activity.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvetor.R;
import com.calvetor.activity.keepwatch.KeepWatchData;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.InspectionLoop;
import com.calvetor.dao.InspectionMission;
import com.calvetor.dao.InspectionRecord;
import com.calvetor.manager.InspectionManager;
import com.calvetor.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Inspecting the two locations of line 301 for mission 501: each record, with its picture and
 * malfunction report, is kept in the database and posted to the stand-in; a location already
 * done this round, and a screen without a location, are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ExecuteInspectionLocationActivityTest {

    private StandInServer server;
    /**
     * The mission as reloaded from the database by saveMission; it goes into every intent and is
     * used to find the current loop.
     */
    private InspectionMission mission;

    @Before
    public void setUp() throws Exception {
        server = SettingsStandIn.start();
        SettingsStandIn.login();
        KeepWatchData.saveBuilding();
        mission = InspectionData.saveMission();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ExecuteInspectionLocationActivity open(long locationId) {
        Intent intent = new Intent().putExtra("location_id", locationId).putExtra("inspection_mission", mission);
        return Robolectric.buildActivity(ExecuteInspectionLocationActivity.class, intent).setup().get();
    }

    private InspectionRecord inspect(long locationId, String note, String malfunction) throws Exception {
        ExecuteInspectionLocationActivity activity = open(locationId);
        // A screen that refuses its location finishes during setup, so this check stops the helper
        // before it works on a closed screen.
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.note)).setText(note);
        ((GridView) activity.findViewById(R.id.locale_picture_grid)).performItemClick(null, 0, 0);
        String path = InspectionData.takePicture(activity);
        assertTrue(new java.io.File(path).isFile());
        // The counter reads 1/6 once the single photo has been added.
        assertEquals("1/6", ((TextView) activity.findViewById(R.id.picture_count)).getText().toString());
        if (malfunction != null) {
            activity.findViewById(R.id.report_malfunction).performClick();
            InspectionData.reportMalfunction(activity, malfunction);
            // One row in report_malfunction_list shows that the report screen's result was
            // received.
            assertEquals(1, ((LinearLayout) activity.findViewById(R.id.report_malfunction_list)).getChildCount());
        }

        activity.findViewById(R.id.mission_done).performClick();
        // The toast confirms the upload has begun, and the record can already be read from the
        // database on the next lines.
        assertEquals(activity.getString(R.string.begin_to_upload_inspection_record), ShadowToast.getTextOfLatestToast());
        // Records are looked up by location and the loop's unique tag, so the current loop of this
        // mission is needed first.
        final InspectionLoop loop = InspectionManager.getInstance().findCurrentLoop(mission);
        final InspectionRecord record = InspectionManager.getInstance().findRecord(locationId, loop.getUniqueTag());
        assertEquals(note, record.getNote());
        // The upload runs after the click returns, so the test waits until the record's detail is
        // present at the server before returning it.
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() throws Exception {
                return KeepWatchData.get(server, "api/inspection/record/detail/" + record.getDetailUniqueTag()) != null;
            }
        });
        return record;
    }

    @Test
    public void inspectsBothLocations() throws Exception {
        InspectionRecord first = inspect(11021, "配电柜正常", null);
        InspectionRecord second = inspect(11022, "水泵漏水", "水泵密封漏水");
        // 0 for the location with no report and 1 for the one with a malfunction.
        assertEquals(0, first.getResultCode().intValue());
        assertEquals(1, second.getResultCode().intValue());

        JSONObject atServer = KeepWatchData.get(server, "api/inspection/record/detail/" + second.getDetailUniqueTag());
        assertEquals(501L, atServer.getLongValue("inspectionMissionId"));
        assertEquals(11022L, atServer.getLongValue("locationId"));
        assertEquals("水泵漏水", atServer.getString("note"));
        // pictureCount is read as a string, hence the comparison with "1".
        assertEquals("1", atServer.getString("pictureCount"));
        // troubleIds names the trouble report by the server's id, so the report is fetched at that
        // id and its note is compared.
        assertEquals("水泵密封漏水", KeepWatchData.get(server, "api/trouble/report/" + atServer.getString("troubleIds")).getJSONObject("trouble").getString("note"));
        // the picture was uploaded before the record
        java.net.HttpURLConnection picture = (java.net.HttpURLConnection) new java.net.URL(
                server.getBaseUrl() + "oss/" + atServer.getJSONArray("pictures").getJSONObject(0).getString("url")).openConnection();
        // A 200 at oss/ plus the key from the record shows the picture is stored at the server
        // under that key.
        assertEquals(200, picture.getResponseCode());
        picture.disconnect();

        // the same location again in this round is refused
        ExecuteInspectionLocationActivity again = open(11021);
        // 11021 already has a record in the current loop, so the screen finishes at once with the
        // work-done toast, formatted with the inspection label.
        assertTrue(again.isFinishing());
        assertEquals(String.format(again.getString(R.string.this_location_work_done_format), again.getString(R.string.inspection)),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theScreenClosesOnceTheRecordIsSubmitted() {
        ExecuteInspectionLocationActivity activity = open(11021);
        // With no note, photo or report, mission_done still submits and the screen finishes.
        activity.findViewById(R.id.mission_done).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesNoLocation() {
        // Location id 0 counts as no location, so the screen finishes with the location_info_error
        // toast.
        ExecuteInspectionLocationActivity noLocation = open(0);
        assertTrue(noLocation.isFinishing());
        assertEquals(noLocation.getString(R.string.location_info_error), ShadowToast.getTextOfLatestToast());
    }
}
