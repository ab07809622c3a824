/*
 * Drives InspectionMissionsActivity and InspectionMissionDetailActivity against the server after
 * login and the building seed. No mission is saved locally first, so every mission shown comes
 * from the server. The list test waits for three rows, opens the third, builds the detail screen
 * from the started intent and follows one location into its inspection screen. The unknown-mission
 * test waits for the detail screen to finish and checks its toast.
 */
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
 * The user's current inspection missions fetched from the stand-in (501, 502 and 504, not lisi's 503),
 * and 501's detail with the two locations of line 301, each leading to the location's inspection;
 * an unknown mission is refused with the stand-in's message.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionMissionDetailActivityTest {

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

    @Test
    public void listsTheMissionAndItsTwoLocations() throws Exception {
        final InspectionMissionsActivity missions = Robolectric.buildActivity(InspectionMissionsActivity.class).setup().get();
        // The list fills only once the fetch returns, so the test waits until the adapter holds
        // three missions.
        SettingsStandIn.await(() -> ((ListView) missions.findViewById(R.id.list)).getAdapter().getCount() == 3);
        ListView missionList = (ListView) missions.findViewById(R.id.list);
        // Row 2 is mission 501; each row is a string that starts with the line name, two spaces
        // and the mission's time window.
        assertTrue(((String) missionList.getAdapter().getItem(2)).startsWith("A座消防线路  08:00-18:00"));
        missionList.performItemClick(null, 2, 2);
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
        // The location screen receives the whole mission as a serializable extra, not just its id.
        assertEquals(501L, ((InspectionMission) execute.getSerializableExtra("inspection_mission")).getInspectionMissionId().longValue());
    }

    @Test
    public void refusesAnUnknownMission() throws Exception {
        Intent intent = new Intent().putExtra("inspection_mission_id", 999L);
        InspectionMissionDetailActivity detail = Robolectric.buildActivity(InspectionMissionDetailActivity.class, intent).setup().get();
        // The refusal arrives after the server answers, so the test waits for finishing; the toast
        // then shows the server's message unchanged.
        SettingsStandIn.await(detail::isFinishing);
        assertEquals("不存在:inspectionMissionId=999", ShadowToast.getTextOfLatestToast());
    }
}
