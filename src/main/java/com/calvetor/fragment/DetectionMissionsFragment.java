/*
 * Lists detection missions with status filter "0", loaded ten per page, and keeps the list in step
 * with EventBus events. Unlike the history page, it reads and writes its pull time through
 * DetectionUtils, so a time passed to setPullTime is what getPullTime returns on a later visit.
 * registerEvents saves the current unread count into savedPullTime, resets the stored count to 0
 * and then registers. getDefaultStatus hands that saved count back. On resume, page timing and a
 * DetectionMissionList event go to Umeng analytics.
 */
package com.calvetor.fragment;

import com.calvetor.dao.MaintenanceMission;
import com.calvetor.event.DetectionFragmentEvent;
import com.calvetor.manager.MissionManager;
import com.calvetor.util.DetectionUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetectionMissionsFragment extends BaseMaintenanceFragment {
    /**
     * Holds the unread count read in registerEvents, which getDefaultStatus returns.
     */
    private int savedPullTime;

    private String pullTimeKey = "detection_pull_time_key";

    @Override
    protected int getPageType() {
        return 2;
    }

    @Override
    protected long getPullTime() {
        return DetectionUtils.getReadTime();
    }

    @Override
    protected String getPullTimeKey() {
        return pullTimeKey;
    }

    @Override
    protected String getStatusFilter() {
        return String.valueOf(0);
    }

    /**
     * 注册eventbus事件
     */
    @Override
    protected void registerEvents() {
        // The count is read before it is zeroed, so the value seen on entering the page survives
        // here.
        savedPullTime = DetectionUtils.getUnreadCount();
        DetectionUtils.setUnreadCount(0);
        EventBus.getDefault().register(this);
    }

    /**
     * 解注册eventbus事件
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setPullTime(long pullTime) {
        DetectionUtils.setReadTime(pullTime);
    }

    @Override
    protected List<MaintenanceMission> loadMissions() {
        int startPosition = (page - 1) * 10;
        // Same offset rule as the history page (page 2 gives offset 10), but the query goes
        // through getMissionPage rather than getMissionPageByCondition.
        return MissionManager.getInstance().getMissionPage(startPosition, 10, getPageType());
    }

    @Override
    protected int getDefaultStatus() {
        return savedPullTime;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(DetectionMissionsFragment.class.getSimpleName());
        MobclickAgent.onEvent(getActivity(), "DetectionMissionList");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(DetectionMissionsFragment.class.getSimpleName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DetectionFragmentEvent event) {
        // Unlike the history page, updates arrive as type 14, the mission comes from getMission
        // without a cast, and type 9119 removes the mission from the list.
        switch (event.getEventType()) {
            // 更新任务
            case 14:
                updateMission(event.getMission());
                break;
            // 添加任务
            case 9118:
                addMission(event.getMission());
                break;
            // 删除任务
            case 9119:
                removeMission(event.getMission());
                break;
            default:
                break;
        }
    }
}
