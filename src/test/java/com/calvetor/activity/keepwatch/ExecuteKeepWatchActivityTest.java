package com.calvetor.activity.keepwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.common.ReportMalfunctionEntityActivity;
import com.calvetor.activity.inspection.InspectionData;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.KeepWatchMission;
import com.calvetor.dao.KeepWatchRecord;
import com.calvetor.dao.PatrolLoop;
import com.calvetor.manager.KeepWatchManager;
import com.calvetor.stub.StandInServer;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Keep watch at the two locations of line 351 (served by the stand-in) for mission 361, the second
 * with a malfunction reported: each record is kept in the database, counted in the round and
 * posted to the stand-in with its photo (taken through the picture grid's add cell) and its report;
 * a location already done this round, and a screen without a location, are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ExecuteKeepWatchActivityTest {

    /**
     * Started in setUp for each test; records, reports and photos are read back from it.
     */
    private StandInServer server;
    /**
     * Saved in setUp and passed in every intent; it is also the key for finding the current loop.
     */
    private KeepWatchMission mission;

    @Before
    public void setUp() throws Exception {
        server = SettingsStandIn.start();
        SettingsStandIn.login();
        KeepWatchData.saveBuilding();
        KeepWatchData.queryLine();
        // The 00:00 to 23:59 window covers the whole day.
        mission = KeepWatchData.saveMission("00:00", "23:59");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ExecuteKeepWatchActivity open(long locationId) {
        Intent intent = new Intent().putExtra("location_id", locationId).putExtra("keep_watch_mission", mission);
        return Robolectric.buildActivity(ExecuteKeepWatchActivity.class, intent).setup().get();
    }

    /**
     * Keeps watch at the location with a note and a picture taken through the picture grid, and a
     * malfunction reported from it when one is given.
     */
    private KeepWatchRecord keepWatch(long locationId, String note, String malfunction) throws Exception {
        ExecuteKeepWatchActivity activity = open(locationId);
        if (malfunction != null) {
            activity.findViewById(R.id.report_malfunction).performClick();
            // The report screen is started for a result and receives the location id, which the
            // next lines check.
            Intent report = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(ReportMalfunctionEntityActivity.class.getName(), report.getComponent().getClassName());
            assertEquals(locationId, report.getLongExtra("location_id", 0));
            ReportMalfunctionEntityActivity reporter = Robolectric.buildActivity(ReportMalfunctionEntityActivity.class, report).setup().get();
            ((EditText) reporter.findViewById(R.id.note)).setText(malfunction);
            reporter.findViewById(R.id.post).performClick();
            // Replaying RESULT_OK with the reporter's intent adds exactly one row to
            // report_malfunction_list.
            shadowOf(activity).receiveResult(report, Activity.RESULT_OK, shadowOf(reporter).getResultIntent());
            assertEquals(1, ((LinearLayout) activity.findViewById(R.id.report_malfunction_list)).getChildCount());
        }
        assertTrue(!activity.isFinishing());
        ((EditText) activity.findViewById(R.id.note)).setText(note);
        // text_count follows the note's length, so a five-character note such as "指示灯正常" shows 5.
        assertEquals(String.valueOf(note.length()), ((TextView) activity.findViewById(R.id.text_count)).getText().toString());
        GridView grid = (GridView) activity.findViewById(R.id.locale_picture_grid);
        // the add cell, after the last photo, takes one
        assertEquals(1, grid.getCount());
        grid.performItemClick(null, 0, 0);
        InspectionData.takePicture(activity);
        assertEquals("1/6", ((TextView) activity.findViewById(R.id.picture_count)).getText().toString());
        assertEquals(2, grid.getCount());

        activity.findViewById(R.id.mission_done).performClick();
        // This screen finishes as soon as mission_done is clicked, before the record is posted.
        assertTrue(activity.isFinishing());
        final PatrolLoop loop = KeepWatchManager.getInstance().getCurrentLoop(mission);
        final KeepWatchRecord record = KeepWatchManager.getInstance().getRecord(locationId, loop.getUniqueTag());
        assertEquals(note, record.getNote());
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() throws Exception {
                // the post status is changed by SQL, past greenDAO's entity cache
                EwinApplication.getInstance().getDaoSession().clear();
                // Both must hold: the server has the record under its detail tag, and the freshly
                // read local row has post status 0.
                return KeepWatchData.get(server, "api/keepwatch/record/" + record.getDetailUniqueTag()) != null
                        && KeepWatchManager.getInstance().getRecord(record.getLocationId(), loop.getUniqueTag()).getPostStatus() == 0;
            }
        });
        return record;
    }

    @Test
    public void keepsWatchAtBothLocations() throws Exception {
        KeepWatchRecord first = keepWatch(11021, "指示灯正常", null);
        PatrolLoop loop = KeepWatchManager.getInstance().getCurrentLoop(mission);
        // After the first location, 1 of the round's 2 points is done and the loop's result code
        // is still 0.
        assertEquals(1, loop.getFinishPointCount().intValue());
        assertEquals(2, loop.getMissionPointCount().intValue());
        assertEquals(0, loop.getResultCode().intValue());

        KeepWatchRecord second = keepWatch(11022, "水泵漏水", "水泵漏水");
        loop = KeepWatchManager.getInstance().getCurrentLoop(mission);
        assertEquals(2, loop.getFinishPointCount().intValue());
        // done, with a malfunction found
        assertEquals(2, loop.getResultCode().intValue());
        // The record itself carries 1 for its malfunction, while the loop above carries 2.
        assertEquals(1, second.getResultCode().intValue());
        // the report reached the stand-in before the record, which names it by the stand-in's id
        JSONObject report = KeepWatchData.get(server, "api/trouble/report/"
                + KeepWatchData.get(server, "api/keepwatch/record/" + second.getDetailUniqueTag()).getString("troubleIds"));
        assertEquals("水泵漏水", report.getJSONObject("trouble").getString("note"));
        assertEquals(11022L, report.getJSONObject("trouble").getLongValue("locationId"));

        JSONObject atServer = KeepWatchData.get(server, "api/keepwatch/record/" + first.getDetailUniqueTag());
        // 361 is the id of the mission saved in setUp.
        assertEquals(361L, atServer.getLongValue("keepWatchMissionId"));
        assertEquals(11021L, atServer.getLongValue("locationId"));
        assertEquals("指示灯正常", atServer.getString("note"));
        assertEquals("1", atServer.getString("pictureCount"));
        // the photo and its preview were uploaded before the record, which names them
        JSONObject picture = atServer.getJSONArray("pictures").getJSONObject(0);
        // Both the photo key and its preview key must answer 200 under oss/ at the server.
        for (String key : new String[]{picture.getString("url"), picture.getString("previewUrl")}) {
            HttpURLConnection uploaded = (HttpURLConnection) new URL(server.getBaseUrl() + "oss/" + key).openConnection();
            assertEquals(200, uploaded.getResponseCode());
            uploaded.disconnect();
        }

        // the same location again in this round is refused
        ExecuteKeepWatchActivity again = open(11021);
        // 11021 already has a record in this round, so the screen finishes with the work-done
        // toast, formatted with the keep-watch label.
        assertTrue(again.isFinishing());
        assertEquals(String.format(again.getString(R.string.this_location_work_done_format), again.getString(R.string.keep_watch)),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesNoLocationAndGivesUpARecord() throws Exception {
        ExecuteKeepWatchActivity noLocation = open(0);
        assertTrue(noLocation.isFinishing());
        assertEquals(noLocation.getString(R.string.location_info_error), ShadowToast.getTextOfLatestToast());

        ExecuteKeepWatchActivity activity = open(11021);
        ((EditText) activity.findViewById(R.id.note)).setText("未完成");
        // Back with an unsaved note opens a dialog; clicking rl_cancel there gives up the record
        // and the screen finishes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_cancel).performClick();
        assertTrue(activity.isFinishing());
        // No current loop exists for the mission afterwards, so the abandoned record left nothing
        // in a round.
        assertNull(KeepWatchManager.getInstance().getCurrentLoop(mission));
        assertNotNull(mission);
    }
}
