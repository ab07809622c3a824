/*
 * Robolectric tests of the keep-watch mission list and detail screens, run against a StandInServer
 * that setUp starts and logs into and tearDown stops. setUp also stores building B100 with the B1
 * floor's locations 11021 and 11022 on the phone, while missions and lines come from the server.
 * Because the screens load over the network, each test first waits through SettingsStandIn.await
 * until the screen holds data, and only then asserts. Navigation is followed by capturing the
 * Intent a click starts and building the next activity from that same Intent.
 */
package com.calvetor.activity.keepwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.alarm.AlarmHelper;
import com.calvetor.dao.KeepWatchMission;
import com.calvetor.manager.KeepWatchManager;
import com.calvetor.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The user's keep-watch missions fetched from the stand-in (361, not lisi's 362) with their alarms,
 * a mission's two locations, and on to keeping watch at one; a mission the phone lacks fetched by
 * its detail, an unknown one refused with the stand-in's message.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepWatchMissionsActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Kept in a field so tearDown can stop it; JUnit runs the @After method even when a test
        // fails.
        server = SettingsStandIn.start();
        SettingsStandIn.login();
        // Gives the phone the two locations (11021, 11022) that the detail screen lists as its two
        // rows and that the first test expects as the clicked location 11022.
        KeepWatchData.saveBuilding();
    }

    @After
    public void tearDown() {
        // Stopped after every test, so each test runs against a server it started itself.
        server.stop();
    }

    @Test
    public void listsTheMissionAndOpensALocation() throws Exception {
        final KeepWatchMissionsActivity missions = Robolectric.buildActivity(KeepWatchMissionsActivity.class).setup().get();
        // The list is filled asynchronously from the server, so it waits for a non-empty adapter
        // before checking that exactly one mission, the user's, is listed.
        SettingsStandIn.await(() -> ((ListView) missions.findViewById(R.id.list)).getAdapter().getCount() > 0);
        ListView list = (ListView) missions.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // 下载的任务设好了新一轮的闹钟
        ShadowAlarmManager alarms = shadowOf((AlarmManager) EwinApplication.getInstance().getSystemService(Context.ALARM_SERVICE));
        // ORed over every scheduled alarm, so it ends true if any one alarm carries the new-circle
        // action with relation_id "361"; for example, three alarms of which only one matches still
        // give true.
        boolean newCircle = false;
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            // getSavedIntent reads the Intent wrapped in the alarm's PendingIntent, whose action
            // and extras are then compared.
            Intent alarm = shadowOf(scheduled.operation).getSavedIntent();
            newCircle |= AlarmHelper.KEEP_WATCH_NEW_CIRCLE_ACTION.equals(alarm.getAction()) && "361".equals(alarm.getStringExtra("relation_id"));
        }
        assertTrue(newCircle);
        // Rows are strings that begin with the line's name, the same name the detail screen shows
        // below.
        assertTrue(((String) list.getAdapter().getItem(0)).startsWith("配电房值守"));
        assertEquals(View.GONE, missions.findViewById(R.id.empty).getVisibility());
        // The downloaded mission is also stored locally: the user's first page of up to ten
        // missions holds exactly one.
        assertEquals(1, KeepWatchManager.getInstance().getMissionsByUser(EwinApplication.getUserId(), 0, 10).size());
        list.performItemClick(null, 0, 0);
        // getNextStartedActivity returns the Intent the row click started, without the activity
        // actually being launched.
        Intent detailIntent = shadowOf(missions).getNextStartedActivity();
        assertEquals(361L, detailIntent.getLongExtra("keep_watch_id", 0));

        // Built from the captured Intent, so the detail screen receives keep_watch_id 361 just as
        // a real launch would.
        KeepWatchMissionDetailActivity detail = Robolectric.buildActivity(KeepWatchMissionDetailActivity.class, detailIntent).setup().get();
        assertEquals("配电房值守", ((TextView) detail.findViewById(R.id.patrol_line_name)).getText().toString());
        ListView locations = (ListView) detail.findViewById(R.id.list);
        assertEquals(2, locations.getAdapter().getCount());
        // Position 1 is the second location row, which must resolve to 11022, the second location
        // stored in setUp.
        locations.performItemClick(null, 1, 1);
        Intent execute = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExecuteKeepWatchActivity.class.getName(), execute.getComponent().getClassName());
        assertEquals(11022L, execute.getLongExtra("location_id", 0));
        // The mission travels as a Serializable extra, so the check is made on the deserialized
        // copy's id.
        assertEquals(361L, ((KeepWatchMission) execute.getSerializableExtra("keep_watch_mission")).getKeepWatchMissionId().longValue());
    }

    @Test
    public void fetchesAMissionThePhoneLacks() throws Exception {
        // Nothing but the building is stored in this test, so the screen has to fetch mission 361
        // from the server by its id.
        final KeepWatchMissionDetailActivity detail = Robolectric.buildActivity(KeepWatchMissionDetailActivity.class,
                new Intent().putExtra("keep_watch_id", 361L)).setup().get();
        // The adapter is set only once the fetch has finished, so a non-null adapter means the
        // detail has arrived.
        SettingsStandIn.await(() -> ((ListView) detail.findViewById(R.id.list)).getAdapter() != null);
        assertEquals("配电房值守", ((TextView) detail.findViewById(R.id.patrol_line_name)).getText().toString());
        assertEquals(2, ((ListView) detail.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void refusesAnUnknownMission() throws Exception {
        KeepWatchMissionDetailActivity detail = Robolectric.buildActivity(KeepWatchMissionDetailActivity.class,
                new Intent().putExtra("keep_watch_id", 999L)).setup().get();
        // The screen closes itself when the server refuses id 999, so isFinishing serves as the
        // wait condition.
        SettingsStandIn.await(detail::isFinishing);
        assertEquals("不存在:keepWatchMissionId=999", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissionWithoutALineStillLoads() throws Exception {
        // The window "00:00" to "23:59" covers the whole day, and the mission returned is the copy
        // read back from KeepWatchManager.
        KeepWatchMission mission = KeepWatchData.saveMission("00:00", "23:59");
        // The line id is cleared only on the returned object, and loadMissionDetails must then
        // leave patrolLine null without failing.
        mission.setPatrolLineId(null);
        KeepWatchManager.getInstance().loadMissionDetails(mission);
        assertEquals(null, mission.getPatrolLine());
    }
}
