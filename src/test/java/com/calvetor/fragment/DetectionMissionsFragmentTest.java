package com.calvetor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.maintenance.DetectionMissionsActivity;
import com.calvetor.activity.maintenance.MaintenanceMissionDetailActivity;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.MaintenanceMission;
import com.calvetor.event.DetectionFragmentEvent;
import com.calvetor.event.DetectionHistoryFragmentEvent;
import com.calvetor.manager.MissionManager;
import com.calvetor.stub.StandInServer;
import com.calvetor.util.DetectionUtils;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The detection missions screen: the current and the finished detection missions of the user,
 * changed in place by their events, the unread count cleared, a mission opening its detail; an
 * unknown mission id is refused by the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectionMissionsFragmentTest {

    /**
     * Runs before each test and stores user id 1 in the USER_INFO preferences, before any activity
     * is built.
     */
    @Before
    public void setUp() {
        // commit() writes synchronously, so the value is in place when the activity reads the
        // preferences during setup().
        RuntimeEnvironment.getApplication().getSharedPreferences(EwinApplication.USER_INFO, Context.MODE_PRIVATE)
                .edit().putLong("user_id", 1).commit();
    }

    /**
     * Builds a mission and saves it. The end date is 86400000 ms after createTime, and each test
     * passes createTime so the newest-first order can be checked. The first status-like argument
     * is the given missionStatus. A later one is 0 only when missionStatus is 0, and 2 otherwise.
     */
    static MaintenanceMission mission(long id, String name, int type, int missionStatus, long createTime) {
        MaintenanceMission mission = new MaintenanceMission(id, name, type, new Date(createTime), new Date(createTime + 86400000L),
                missionStatus, 0, new Date(createTime), new Date(createTime), 101L, 2, missionStatus == 0 ? 0 : 2, "1", "检查" + name,
                1L, "B100", "JC" + id, 0, 1, 30, type);
        // Saving through MissionManager, rather than only returning the object, is what lets the
        // activity and the detail screen find the mission later.
        MissionManager.getInstance().saveMission(mission);
        return mission;
    }

    /**
     * The list lives inside the current page's R.id.content, so it is looked up afresh each time
     * the page changes.
     */
    private static ListView list(DetectionMissionsActivity activity) {
        return (ListView) activity.findViewById(R.id.content).findViewById(R.id.list);
    }

    @Test
    public void listsCurrentAndHistoryMissionsAndFollowsTheirEvents() {
        // Of the five missions, only 801 and 802 are type 2 with status 0. 803 is type 3, and 804
        // and 805 are finished. So the current list should hold 2 rows.
        MaintenanceMission first = mission(801, "一号楼烟感检测", 2, 0, 1765000000000L);
        mission(802, "二号楼喷淋检测", 2, 0, 1765100000000L);
        mission(803, "水泵保养", 3, 0, 1765200000000L);
        mission(804, "消火栓检测", 2, 1, 1764000000000L);
        mission(805, "应急灯检测", 2, 2, 1764100000000L);
        // The unread count is set to 3 so the next assertions can show that opening the screen
        // resets it to 0.
        DetectionUtils.setUnreadCount(3);

        ActivityController<DetectionMissionsActivity> controller = Robolectric.buildActivity(DetectionMissionsActivity.class).setup();
        DetectionMissionsActivity activity = controller.get();
        ListView list = list(activity);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(0, DetectionUtils.getUnreadCount());
        // 802 was created after 801, so the newest-first order puts it in row 0.
        assertEquals(802L, ((MaintenanceMission) list.getAdapter().getItem(0)).getMissionId().longValue());

        // a finished mission leaves the current list, a new one comes first
        EventBus.getDefault().post(new DetectionFragmentEvent(9119, first));
        // Posting event 9119 with mission 801 takes the current list from 2 rows to 1, leaving
        // only 802.
        assertEquals(1, list.getAdapter().getCount());
        // 806 is saved before its event is posted. Its createTime is the largest so far, so it
        // should land at position 0.
        MaintenanceMission added = mission(806, "三号楼检测", 2, 0, 1765300000000L);
        EventBus.getDefault().post(new DetectionFragmentEvent(9118, added));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(806L, ((MaintenanceMission) list.getAdapter().getItem(0)).getMissionId().longValue());

        // A null view is enough because only the position is used. Position 0 is mission 806.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaintenanceMissionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(806L, detail.getLongExtra("mission_id", 0));
        // Building the detail from the captured intent checks that the mission_id extra alone is
        // enough to load the mission from the store.
        MaintenanceMissionDetailActivity detailActivity = Robolectric.buildActivity(MaintenanceMissionDetailActivity.class, detail).setup().get();
        assertEquals("三号楼检测", ((TextView) detailActivity.findViewById(R.id.mission_name)).getText().toString());
        assertEquals("0/2", ((TextView) detailActivity.findViewById(R.id.mission_progress)).getText().toString());

        // the history page: the finished missions, one updated in place
        activity.findViewById(R.id.history_missions).performClick();
        // The history page swaps the content, so the list is fetched again rather than reusing the
        // current page's ListView.
        list = list(activity);
        assertEquals(2, list.getAdapter().getCount());
        // The mission is read back from the store and changed. Event 15 should then replace row 1
        // in place: the count stays 2 and the row shows completed quantity 1.
        MaintenanceMission changed = MissionManager.getInstance().getMission(804);
        changed.setCompletedQuantity(1);
        EventBus.getDefault().post(new DetectionHistoryFragmentEvent(15, changed));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1, ((MaintenanceMission) list.getAdapter().getItem(1)).getCompletedQuantity().intValue());
        // Takes the activity through the rest of its lifecycle in order before the test ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void fetchesTheUsersMissionsFromTheStandIn() throws Exception {
        StandInServer server = SettingsStandIn.start();
        try {
            SettingsStandIn.login();
            final DetectionMissionsActivity activity = Robolectric.buildActivity(DetectionMissionsActivity.class).setup().get();
            SettingsStandIn.await(() -> list(activity).getAdapter().getCount() > 0);
            // 701、702 是张三的，703 只有李四
            assertEquals(2, list(activity).getAdapter().getCount());
            // Of the account's two missions, 702 sorts first and 701 second, so tapping position 1
            // must start the detail for 701.
            assertEquals(702L, ((MaintenanceMission) list(activity).getAdapter().getItem(0)).getMissionId().longValue());
            list(activity).performItemClick(null, 1, 1);
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(701L, detail.getLongExtra("mission_id", 0));
        } finally {
            server.stop();
        }
    }

    @Test
    public void showsTheEmptyTipAndRefusesAnUnknownMission() throws Exception {
        // Only a type 3 mission exists, and it is filtered out. So the current list is empty and
        // the empty tip shows.
        mission(803, "水泵保养", 3, 0, 1765200000000L);
        DetectionMissionsActivity activity = Robolectric.buildActivity(DetectionMissionsActivity.class).setup().get();
        assertEquals(0, list(activity).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content).findViewById(R.id.empty).getVisibility());

        Intent intent = new Intent().putExtra("mission_id", 999L);
        MaintenanceMissionDetailActivity detail = Robolectric.buildActivity(MaintenanceMissionDetailActivity.class, intent).setup().get();
        // 没有服务器：同步失败，提示后关闭
        SettingsStandIn.await(detail::isFinishing);
        // The toast text is compared with the string resource rather than a literal, so the check
        // holds in any locale.
        assertEquals(detail.getString(R.string.query_mission_error), ShadowToast.getTextOfLatestToast());
    }
}
