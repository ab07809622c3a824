package com.calvetor.activity.keepwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.common.BrowsePhotoActivity;
import com.calvetor.activity.common.EwinCameraActivity;
import com.calvetor.activity.common.ReportMalfunctionEntityActivity;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.KeepWatchMission;
import com.calvetor.dao.KeepWatchRecord;
import com.calvetor.dao.PatrolLoop;
import com.calvetor.manager.KeepWatchManager;
import com.calvetor.stub.StandInServer;

import java.io.FileOutputStream;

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
 * posted to the stand-in; a location
 * already done this round, and a screen without a location, are refused; the picture grid's add cell
 * takes a photo through the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class ExecuteKeepWatchActivityTest {

    private StandInServer server;
    private KeepWatchMission mission;

    @Before
    public void setUp() throws Exception {
        server = SettingsStandIn.start();
        SettingsStandIn.login();
        KeepWatchData.saveBuilding();
        KeepWatchData.queryLine();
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
            Intent report = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(ReportMalfunctionEntityActivity.class.getName(), report.getComponent().getClassName());
            assertEquals(locationId, report.getLongExtra("location_id", 0));
            ReportMalfunctionEntityActivity reporter = Robolectric.buildActivity(ReportMalfunctionEntityActivity.class, report).setup().get();
            ((EditText) reporter.findViewById(R.id.note)).setText(malfunction);
            reporter.findViewById(R.id.post).performClick();
            shadowOf(activity).receiveResult(report, Activity.RESULT_OK, shadowOf(reporter).getResultIntent());
            assertEquals(1, ((LinearLayout) activity.findViewById(R.id.report_malfunction_list)).getChildCount());
        }
        assertTrue(!activity.isFinishing());
        ((EditText) activity.findViewById(R.id.note)).setText(note);
        assertEquals(String.valueOf(note.length()), ((TextView) activity.findViewById(R.id.text_count)).getText().toString());
        GridView grid = (GridView) activity.findViewById(R.id.locale_picture_grid);
        grid.performItemClick(null, 0, 0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", "file:///sdcard/kw_" + locationId + ".jpg"));
        assertEquals("1/6", ((TextView) activity.findViewById(R.id.picture_count)).getText().toString());

        activity.findViewById(R.id.mission_done).performClick();
        assertTrue(activity.isFinishing());
        final PatrolLoop loop = KeepWatchManager.getInstance().getCurrentLoop(mission);
        final KeepWatchRecord record = KeepWatchManager.getInstance().getRecord(locationId, loop.getUniqueTag());
        assertEquals(note, record.getNote());
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() throws Exception {
                // the post status is changed by SQL, past greenDAO's entity cache
                EwinApplication.getInstance().getDaoSession().clear();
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
        assertEquals(1, loop.getFinishPointCount().intValue());
        assertEquals(2, loop.getMissionPointCount().intValue());
        assertEquals(0, loop.getResultCode().intValue());

        KeepWatchRecord second = keepWatch(11022, "水泵漏水", "水泵漏水");
        loop = KeepWatchManager.getInstance().getCurrentLoop(mission);
        assertEquals(2, loop.getFinishPointCount().intValue());
        // done, with a malfunction found
        assertEquals(2, loop.getResultCode().intValue());
        assertEquals(1, second.getResultCode().intValue());
        assertEquals(String.valueOf(second.getRels().get(0).getTroubleId()),
                KeepWatchData.get(server, "api/keepwatch/record/" + second.getDetailUniqueTag()).getString("troubleIds"));

        JSONObject atServer = KeepWatchData.get(server, "api/keepwatch/record/" + first.getDetailUniqueTag());
        assertEquals(361L, atServer.getLongValue("keepWatchMissionId"));
        assertEquals(11021L, atServer.getLongValue("locationId"));
        assertEquals("指示灯正常", atServer.getString("note"));
        assertEquals("1", atServer.getString("pictureCount"));

        // the same location again in this round is refused
        ExecuteKeepWatchActivity again = open(11021);
        assertTrue(again.isFinishing());
        assertEquals(String.format(again.getString(R.string.this_location_work_done_format), again.getString(R.string.keep_watch)),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void takesAPhotoThroughTheAddCell() throws Exception {
        ExecuteKeepWatchActivity activity = open(11021);
        GridView grid = (GridView) activity.findViewById(R.id.locale_picture_grid);
        assertEquals(1, grid.getCount());
        View add = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.VISIBLE, add.findViewById(R.id.add_picture).getVisibility());
        grid.performItemClick(add, 0, 0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        EwinCameraActivity cameraActivity = Robolectric.buildActivity(EwinCameraActivity.class, camera).setup().get();
        // the system camera writes the photo to EXTRA_OUTPUT
        Intent capture = shadowOf(cameraActivity).getNextStartedActivityForResult().intent;
        new FileOutputStream(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).close();
        shadowOf(cameraActivity).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(activity).receiveResult(camera, shadowOf(cameraActivity).getResultCode(), shadowOf(cameraActivity).getResultIntent());
        assertEquals("1/6", ((TextView) activity.findViewById(R.id.picture_count)).getText().toString());
        assertEquals(2, grid.getCount());
        // the photo's cell opens the photo
        grid.performItemClick(null, 0, 0);
        assertEquals(BrowsePhotoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesNoLocationAndGivesUpARecord() throws Exception {
        ExecuteKeepWatchActivity noLocation = open(0);
        assertTrue(noLocation.isFinishing());
        assertEquals(noLocation.getString(R.string.location_info_error), ShadowToast.getTextOfLatestToast());

        ExecuteKeepWatchActivity activity = open(11021);
        ((EditText) activity.findViewById(R.id.note)).setText("未完成");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertNull(KeepWatchManager.getInstance().getCurrentLoop(mission));
        assertNotNull(mission);
    }
}
