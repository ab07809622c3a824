/*
 * Drives CreateKeepWatchLineActivity for building B100 against the server. pickLocations and
 * pickWeeks each act out a picker: click a row, take the intent the screen started, build the
 * picker from it, choose, confirm, and replay its result with receiveResult. The create test fills
 * in name, interval and the first location's note, posts, confirms the dialog, then checks the
 * line carried by the result intent against the database through KeepWatchManager and against the
 * server. The other test checks that the location check comes before the name check.
 */
package com.calvetor.activity.keepwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.calvetor.R;
import com.calvetor.activity.common.SelectWeekRelsActivity;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.PatrolLine;
import com.calvetor.dao.PatrolLineLocation;
import com.calvetor.manager.KeepWatchManager;
import com.calvetor.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A new keep-watch line in building B100: two locations picked, weekdays and interval given,
 * saved at the stand-in and in the database; no location or no name is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateKeepWatchLineActivityTest {

    /**
     * Started in setUp for each test; the created line is read back from it by id.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SettingsStandIn.start();
        SettingsStandIn.login();
        KeepWatchData.saveBuilding();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * building_id B100 is the building seeded by KeepWatchData.saveBuilding, whose two locations
     * the picker lists.
     */
    private CreateKeepWatchLineActivity open() {
        Intent intent = new Intent().putExtra("building_id", "B100").putExtra("title", "添加盯岗路线");
        return Robolectric.buildActivity(CreateKeepWatchLineActivity.class, intent).setup().get();
    }

    /** Picks both locations of B100 through SelectKeepWatchLineLocationActivity. */
    private void pickLocations(CreateKeepWatchLineActivity activity) {
        activity.findViewById(R.id.select_location).performClick();
        // Robolectric records started activities instead of running them, so the test takes the
        // intent from the shadow and builds the picker itself.
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(SelectKeepWatchLineLocationActivity.class.getName(), pick.getComponent().getClassName());
        SelectKeepWatchLineLocationActivity picker = Robolectric.buildActivity(SelectKeepWatchLineLocationActivity.class, pick).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Positions 0 and 1 select both rows, and confirm sets RESULT_OK with the selection in its
        // result intent.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        picker.findViewById(R.id.confirm).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // receiveResult hands the picker's result to the line screen, which fills the locations
        // layout with one row per location.
        shadow.receiveResult(pick, Activity.RESULT_OK, result);
    }

    private void pickWeeks(CreateKeepWatchLineActivity activity) {
        activity.findViewById(R.id.week_rels_rl).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(SelectWeekRelsActivity.class.getName(), pick.getComponent().getClassName());
        SelectWeekRelsActivity picker = Robolectric.buildActivity(SelectWeekRelsActivity.class, pick).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.list);
        // Rows are clicked out of order (5, 1, 3), yet the saved weeks come out as "1,3,5", so the
        // order of clicks does not carry into the stored string.
        for (int week : new int[]{5, 1, 3}) {
            list.performItemClick(null, week, week);
        }
        picker.findViewById(R.id.confirm).performClick();
        shadow.receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void createsALineWithTwoLocations() throws Exception {
        final CreateKeepWatchLineActivity activity = open();
        pickLocations(activity);
        // Each picked location gets its own row with a location_note field; the note is typed into
        // the first row.
        assertEquals(2, ((android.widget.LinearLayout) activity.findViewById(R.id.locations)).getChildCount());
        ((EditText) ((android.widget.LinearLayout) activity.findViewById(R.id.locations)).getChildAt(0)
                .findViewById(R.id.location_note)).setText("查看配电柜");
        ((EditText) activity.findViewById(R.id.line_name)).setText("地下室值守");
        ((EditText) activity.findViewById(R.id.interval_time)).setText("30");
        pickWeeks(activity);

        activity.findViewById(R.id.post).performClick();
        // Post first shows a confirmation dialog; clicking its rl_done view starts the save.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_done).performClick();
        // The screen finishes only after the save completes, so the test waits for that before
        // reading results.
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The line in the result intent supplies the id used to read the saved line from the
        // database and from the server.
        PatrolLine line = (PatrolLine) shadowOf(activity).getResultIntent().getSerializableExtra("keep_watch_line");
        PatrolLine saved = KeepWatchManager.getInstance().getPatrolLineOrNull(line.getPatrolLineId());
        assertEquals("地下室值守", saved.getPatrolLineName());
        assertEquals(30, saved.getIntervalMinute().intValue());
        assertEquals("1,3,5", saved.getWeeks());
        List<PatrolLineLocation> locations = KeepWatchManager.getInstance().getLocationsByLine(line.getPatrolLineId());
        assertEquals(2, locations.size());
        // Location 11021 comes first and carries the note typed into row 0, following the order in
        // which the locations were picked.
        assertEquals(11021L, locations.get(0).getLocationId().longValue());
        assertEquals("查看配电柜", locations.get(0).getNote());

        JSONObject atServer = KeepWatchData.get(server, "api/keepwatch/line/" + line.getPatrolLineId());
        assertEquals("地下室值守", atServer.getString("patrolLineName"));
        assertEquals(2, atServer.getJSONArray("locationRels").size());
    }

    @Test
    public void refusesNoLocationAndNoName() throws Exception {
        CreateKeepWatchLineActivity activity = open();
        ((EditText) activity.findViewById(R.id.line_name)).setText("地下室值守");
        activity.findViewById(R.id.post).performClick();
        // With a name but no location, post is stopped by the location check.
        assertEquals(activity.getString(R.string.please_select_keeo_watch_location), ShadowToast.getTextOfLatestToast());

        pickLocations(activity);
        ((EditText) activity.findViewById(R.id.line_name)).setText("");
        activity.findViewById(R.id.post).performClick();
        assertEquals(activity.getString(R.string.please_input_line_name), ShadowToast.getTextOfLatestToast());
        // Neither refusal opened the confirmation dialog, and the screen stays open.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(!activity.isFinishing());
        assertNotNull(activity);
    }
}
