package com.calvetor.activity.keepwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.KeepWatchMission;
import com.calvetor.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The user's keep-watch missions, a mission's two locations, and on to keeping watch at one.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepWatchMissionsActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SettingsStandIn.start();
        SettingsStandIn.login();
        KeepWatchData.saveBuilding();
        KeepWatchData.queryLine();
        KeepWatchData.saveMission("00:00", "23:59");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheMissionAndOpensALocation() {
        KeepWatchMissionsActivity missions = Robolectric.buildActivity(KeepWatchMissionsActivity.class).setup().get();
        ListView list = (ListView) missions.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(((String) list.getAdapter().getItem(0)).startsWith("配电房值守"));
        assertEquals(View.GONE, missions.findViewById(R.id.empty).getVisibility());
        list.performItemClick(null, 0, 0);
        Intent detailIntent = shadowOf(missions).getNextStartedActivity();
        assertEquals(361L, detailIntent.getLongExtra("keep_watch_id", 0));

        KeepWatchMissionDetailActivity detail = Robolectric.buildActivity(KeepWatchMissionDetailActivity.class, detailIntent).setup().get();
        assertEquals("配电房值守", ((TextView) detail.findViewById(R.id.patrol_line_name)).getText().toString());
        ListView locations = (ListView) detail.findViewById(R.id.list);
        assertEquals(2, locations.getAdapter().getCount());
        locations.performItemClick(null, 1, 1);
        Intent execute = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExecuteKeepWatchActivity.class.getName(), execute.getComponent().getClassName());
        assertEquals(11022L, execute.getLongExtra("location_id", 0));
        assertEquals(361L, ((KeepWatchMission) execute.getSerializableExtra("keep_watch_mission")).getKeepWatchMissionId().longValue());
    }

    @Test
    public void refusesAnUnknownMission() {
        KeepWatchMissionDetailActivity detail = Robolectric.buildActivity(KeepWatchMissionDetailActivity.class,
                new Intent().putExtra("keep_watch_id", 999L)).setup().get();
        assertTrue(detail.isFinishing());
        assertEquals(detail.getString(R.string.query_mission_error), ShadowToast.getTextOfLatestToast());
    }
}
