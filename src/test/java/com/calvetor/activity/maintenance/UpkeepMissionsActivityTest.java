package com.calvetor.activity.maintenance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.MaintenanceMission;
import com.calvetor.manager.MissionManager;
import com.calvetor.stub.StandInServer;
import com.calvetor.util.UpkeepPrefs;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The upkeep missions of the user: the current ones listed newest first, the unread count
 * cleared, a mission opening its detail; detection and finished missions stay out.
 */
@RunWith(RobolectricTestRunner.class)
public class UpkeepMissionsActivityTest {

    @Before
    public void setUp() {
        RuntimeEnvironment.getApplication().getSharedPreferences(EwinApplication.USER_INFO, Context.MODE_PRIVATE)
                .edit().putLong("user_id", 1).commit();
    }

    private static void mission(long id, String name, int type, int missionStatus, long createTime) {
        MissionManager.getInstance().saveMission(new MaintenanceMission(id, name, type, new Date(createTime),
                new Date(createTime + 86400000L), missionStatus, 0, new Date(createTime), new Date(createTime), 202L, 3, 1,
                "1", "加注润滑脂", 1L, "B100", "BY" + id, 0, 3, 90, type));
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
        } finally {
            server.stop();
        }
    }

    @Test
    public void listsTheCurrentUpkeepMissions() {
        mission(811, "生活水泵保养", 3, 0, 1765000000000L);
        mission(812, "消防水泵保养", 3, 0, 1765100000000L);
        mission(813, "烟感检测", 2, 0, 1765200000000L);
        mission(814, "去年水泵保养", 3, 1, 1764000000000L);
        UpkeepPrefs.setUnreadCount(2);

        UpkeepMissionsActivity activity = Robolectric.buildActivity(UpkeepMissionsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(0, UpkeepPrefs.getUnreadCount());
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());

        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(811L, detail.getLongExtra("mission_id", 0));
        MaintenanceMissionDetailActivity detailActivity = Robolectric.buildActivity(MaintenanceMissionDetailActivity.class, detail).setup().get();
        assertEquals("生活水泵保养", ((TextView) detailActivity.findViewById(R.id.mission_name)).getText().toString());
        assertEquals("1/3", ((TextView) detailActivity.findViewById(R.id.mission_progress)).getText().toString());
    }
}
