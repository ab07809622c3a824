package com.calvetor.activity.maintenance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.common.BaseSelectMissionLocationActivityTest;
import com.calvetor.activity.common.ExecuteMissionActivity;
import com.calvetor.activity.common.SelectApartmentActivity;
import com.calvetor.activity.common.SelectFloorActivity;
import com.calvetor.activity.common.SelectLocationActivity;
import com.calvetor.activity.common.SelectMissionLocationActivity;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.MaintenanceMission;
import com.calvetor.manager.MissionManager;
import com.calvetor.stub.StandInServer;
import com.calvetor.sync.DownloadSecondlyDataTask;
import com.calvetor.task.DataDownloadTask;
import com.calvetor.util.UpkeepPrefs;
import com.calvetor.view.CommonTitleView;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The upkeep missions of the user: the current ones listed newest first, the unread count
 * cleared, a mission opening its detail; detection and finished missions stay out. A fetched
 * mission is executed from its detail at its place (picker, missions at the location, executor).
 */
@RunWith(RobolectricTestRunner.class)
public class UpkeepMissionsActivityTest {

    @Before
    public void setUp() {
        // The screens read the current user from this preference, so it must be written before any
        // activity is built; commit() writes it synchronously, unlike apply().
        RuntimeEnvironment.getApplication().getSharedPreferences(EwinApplication.USER_INFO, Context.MODE_PRIVATE)
                .edit().putLong("user_id", 1).commit();
    }

    /**
     * Saves one mission through MissionManager. Its end is createTime plus 86400000 ms, one day
     * later, and type is passed in two constructor positions. The other arguments are fixed, and
     * the detail's progress assertion in listsTheCurrentUpkeepMissions depends on them.
     */
    private static void mission(long id, String name, int type, int missionStatus, long createTime) {
        MissionManager.getInstance().saveMission(new MaintenanceMission(id, name, type, new Date(createTime),
                new Date(createTime + 86400000L), missionStatus, 0, new Date(createTime), new Date(createTime), 202L, 3, 1,
                "1", "加注润滑脂", 1L, "B100", "BY" + id, 0, 3, 90, type));
    }

    /** the screen the activity started (taken from both of Robolectric's lists of started screens) */
    private static Intent next(Activity activity) {
        // Removes the for-result entry, if there is one, so that it cannot pile up; when the
        // screen was started without a result this returns null and does no harm.
        shadowOf(activity).getNextStartedActivityForResult();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void fetchesTheUsersMissionsFromTheStandIn() throws Exception {
        StandInServer server = SettingsStandIn.start();
        try {
            SettingsStandIn.login();
            final UpkeepMissionsActivity activity = Robolectric.buildActivity(UpkeepMissionsActivity.class).setup().get();
            SettingsStandIn.await(() -> ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount() > 0);
            ListView list = (ListView) activity.findViewById(R.id.list);
            // 731 是张三的，732 只有李四
            assertEquals(1, list.getAdapter().getCount());
            assertEquals(731L, ((MaintenanceMission) list.getAdapter().getItem(0)).getMissionId().longValue());

            // with the base data the log-in downloads, the mission is found at its pump room and executed
            new DataDownloadTask(null).execute();
            // The picker and the executor need the equipment-site relations; waiting only for the
            // task would not be enough, since the secondary download it starts keeps running
            // afterwards.
            SettingsStandIn.await(() -> !DownloadSecondlyDataTask.isRunning()
                    && EwinApplication.getInstance().getDaoSession().getEquipmentSiteRelationDao().count() > 0);
            // Each screen below is built from the intent its predecessor started, so the chain
            // runs list, detail, picker, missions at the location, executor.
            list.performItemClick(null, 0, 0);
            MaintenanceMissionDetailActivity detail = Robolectric.buildActivity(MaintenanceMissionDetailActivity.class,
                    next(activity)).setup().get();
            ((CommonTitleView) detail.findViewById(R.id.title)).getRightView().performClick();
            SelectMissionLocationActivity picker = Robolectric.buildActivity(SelectMissionLocationActivity.class,
                    next(detail)).setup().get();
            BaseSelectMissionLocationActivityTest.pick(picker, R.id.select_apartment, SelectApartmentActivity.class, 0, 1);
            BaseSelectMissionLocationActivityTest.pick(picker, R.id.select_floor, SelectFloorActivity.class, 0, 1);
            BaseSelectMissionLocationActivityTest.pick(picker, R.id.select_location, SelectLocationActivity.class, 0, 1);
            // confirm() hands back the intent the picker starts once apartment, floor and location
            // are chosen.
            ExecuteMissionActivity missions = Robolectric.buildActivity(ExecuteMissionActivity.class,
                    BaseSelectMissionLocationActivityTest.confirm(picker)).setup().get();
            ListView atLocation = (ListView) missions.findViewById(R.id.list);
            assertEquals(1, atLocation.getAdapter().getCount());
            atLocation.performItemClick(null, 0, 0);
            // The item started the executor without asking for a result, so only the plain started
            // list is read here.
            Intent execute = shadowOf(missions).getNextStartedActivity();
            assertEquals(ExecuteMaintenanceMissionActivity.class.getName(), execute.getComponent().getClassName());
            assertEquals(731L, ((MaintenanceMission) execute.getSerializableExtra("mission")).getMissionId().longValue());
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running into
            // the next test.
            server.stop();
        }
    }

    @Test
    public void listsTheCurrentUpkeepMissions() {
        // Of the four missions, only 811 and 812 should be listed: 813 has type 2 and 814 has
        // status 1. 812 was created later (1765100000000 > 1765000000000), so it comes first and
        // 811 sits at position 1.
        mission(811, "生活水泵保养", 3, 0, 1765000000000L);
        mission(812, "消防水泵保养", 3, 0, 1765100000000L);
        mission(813, "烟感检测", 2, 0, 1765200000000L);
        mission(814, "去年水泵保养", 3, 1, 1764000000000L);
        // A nonzero count set beforehand shows that opening the screen resets it to 0.
        UpkeepPrefs.setUnreadCount(2);

        UpkeepMissionsActivity activity = Robolectric.buildActivity(UpkeepMissionsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(0, UpkeepPrefs.getUnreadCount());
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());

        // Position 1 is 811 under the newest-first order, and the detail intent carries it as
        // "mission_id".
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(811L, detail.getLongExtra("mission_id", 0));
        MaintenanceMissionDetailActivity detailActivity = Robolectric.buildActivity(MaintenanceMissionDetailActivity.class, detail).setup().get();
        assertEquals("生活水泵保养", ((TextView) detailActivity.findViewById(R.id.mission_name)).getText().toString());
        assertEquals("1/3", ((TextView) detailActivity.findViewById(R.id.mission_progress)).getText().toString());
    }
}
