package com.calvetor.activity.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.keepwatch.KeepWatchData;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.InspectionMission;
import com.calvetor.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Mission 501 in the list of current inspection missions, and its detail with the two locations of
 * line 301, each leading to the location's inspection; an unknown mission is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionMissionDetailActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SettingsStandIn.start();
        SettingsStandIn.login();
        KeepWatchData.saveBuilding();
        InspectionData.saveMission();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheMissionAndItsTwoLocations() {
        InspectionMissionsActivity missions = Robolectric.buildActivity(InspectionMissionsActivity.class).setup().get();
        ListView missionList = (ListView) missions.findViewById(R.id.list);
        assertEquals(1, missionList.getAdapter().getCount());
        missionList.performItemClick(null, 0, 0);
        Intent detailIntent = shadowOf(missions).getNextStartedActivity();
        assertEquals(501L, detailIntent.getLongExtra("inspection_mission_id", 0));

        InspectionMissionDetailActivity detail = Robolectric.buildActivity(InspectionMissionDetailActivity.class, detailIntent).setup().get();
        assertEquals("A座消防线路", ((TextView) detail.findViewById(R.id.inspection_line_name)).getText().toString());
        ListView locations = (ListView) detail.findViewById(R.id.list);
        assertEquals(2, locations.getAdapter().getCount());
        locations.performItemClick(null, 1, 1);
        Intent execute = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExecuteInspectionLocationActivity.class.getName(), execute.getComponent().getClassName());
        assertEquals(11022L, execute.getLongExtra("location_id", 0));
        assertEquals(501L, ((InspectionMission) execute.getSerializableExtra("inspection_mission")).getInspectionMissionId().longValue());
    }

    @Test
    public void refusesAnUnknownMission() {
        Intent intent = new Intent().putExtra("inspection_mission_id", 999L);
        InspectionMissionDetailActivity detail = Robolectric.buildActivity(InspectionMissionDetailActivity.class, intent).setup().get();
        assertTrue(detail.isFinishing());
        assertEquals(detail.getString(R.string.query_mission_error), ShadowToast.getTextOfLatestToast());
    }
}
