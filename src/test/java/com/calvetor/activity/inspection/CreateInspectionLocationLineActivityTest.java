package com.calvetor.activity.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvetor.R;
import com.calvetor.activity.common.SelectWeekRelsActivity;
import com.calvetor.activity.keepwatch.KeepWatchData;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.InspectionLine;
import com.calvetor.dao.InspectionLocation;
import com.calvetor.manager.InspectionManager;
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
 * A new inspection line in building B100: both locations picked, weekdays through
 * SelectWeekRelsActivity, saved at the stand-in and in the database; no location or no name is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateInspectionLocationLineActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SettingsStandIn.start();
        SettingsStandIn.login();
        // Stores the building whose two inspection locations the picker lists.
        KeepWatchData.saveBuilding();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CreateInspectionLocationLineActivity open() {
        Intent intent = new Intent().putExtra("building_id", "B100").putExtra("title", "添加巡检路线");
        return Robolectric.buildActivity(CreateInspectionLocationLineActivity.class, intent).setup().get();
    }

    private void pickLocations(CreateInspectionLocationLineActivity activity) {
        activity.findViewById(R.id.select_location).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(SelectInspectionLocationActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is built from the launched intent, so it gets the same extras the screen
        // sent.
        SelectInspectionLocationActivity picker = Robolectric.buildActivity(SelectInspectionLocationActivity.class, pick).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Rows 0 and 1 are both picked, which takes every location the building offers.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        picker.findViewById(R.id.confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's own result intent is passed back, just as Android would deliver it.
        shadow.receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    private void pickWeeks(CreateInspectionLocationLineActivity activity) {
        activity.findViewById(R.id.week_rels_rl).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivity();
        SelectWeekRelsActivity picker = Robolectric.buildActivity(SelectWeekRelsActivity.class, pick).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.list);
        // Rows 1 and 3 are ticked; the screen then shows them as 周一;周三 and the line stores them as
        // 1,3.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 3, 3);
        picker.findViewById(R.id.confirm).performClick();
        shadow.receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void createsALineWithTwoLocations() throws Exception {
        final CreateInspectionLocationLineActivity activity = open();
        pickLocations(activity);
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.locations);
        assertEquals(2, rows.getChildCount());
        ((EditText) rows.getChildAt(1).findViewById(R.id.location_note)).setText("看水泵压力");
        ((EditText) activity.findViewById(R.id.line_name)).setText("地下室巡检");
        ((EditText) activity.findViewById(R.id.interval_time)).setText("2");
        ((TextView) activity.findViewById(R.id.time_unit)).setText(activity.getString(R.string.hour));
        // The interval of 2 with the hour unit set above is stored as 120 minutes.
        pickWeeks(activity);
        assertEquals("周一;周三", ((TextView) activity.findViewById(R.id.week_rels)).getText().toString());

        activity.findViewById(R.id.post).performClick();
        // Posting asks for confirmation first; rl_done confirms it, and the save then runs in the
        // background until the activity is finishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_done).performClick();
        SettingsStandIn.await(new SettingsStandIn.Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        InspectionLine line = (InspectionLine) shadowOf(activity).getResultIntent().getSerializableExtra("inspection_line");
        InspectionLine saved = InspectionManager.getInstance().getLine(line.getInspectionLineId());
        assertEquals("地下室巡检", saved.getInspectionLineName());
        assertEquals(120, saved.getIntervalMinute().intValue());
        assertEquals("1,3", saved.getWeeks());
        List<InspectionLocation> locations = InspectionManager.getInstance().listLocationsOfLine(line.getInspectionLineId());
        assertEquals(2, locations.size());
        // Locations keep the picked order: the second is 11022 and carries the note typed into the
        // second row.
        assertEquals(11022L, locations.get(1).getLocationId().longValue());
        assertEquals("看水泵压力", locations.get(1).getNote());

        JSONObject atServer = KeepWatchData.get(server, "api/inspection/line/" + line.getInspectionLineId());
        assertEquals("地下室巡检", atServer.getString("inspectionLineName"));
        assertEquals(2, atServer.getJSONArray("locationRels").size());
    }

    @Test
    public void refusesNoLocationAndNoName() throws Exception {
        CreateInspectionLocationLineActivity activity = open();
        ((EditText) activity.findViewById(R.id.line_name)).setText("地下室巡检");
        // The checks run in order: with no location picked, the location toast comes first even
        // though a name is set.
        activity.findViewById(R.id.post).performClick();
        assertEquals(activity.getString(R.string.please_select_inspection_location), ShadowToast.getTextOfLatestToast());

        pickLocations(activity);
        ((EditText) activity.findViewById(R.id.line_name)).setText("");
        // Locations are now picked but the name is cleared, so the name toast is shown.
        activity.findViewById(R.id.post).performClick();
        assertEquals(activity.getString(R.string.please_input_line_name), ShadowToast.getTextOfLatestToast());
        // Neither refusal got as far as the confirm dialog, and the screen stays open.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }
}
