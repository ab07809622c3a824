/*
 * Shows a page of detection missions whose status filter is "1,2", loaded ten at a time, and keeps
 * the list current from EventBus events. The hooks return page type 2, a pull time of 0 and a
 * default status of 0. Because setPullTime keeps nothing, no pull time is carried from one visit
 * to the next. Events are received only between registerEvents and onDestroyView. Page timing goes
 * to Umeng analytics as a start in onResume and an end in onPause.
 */
package com.calvetor.fragment;

import com.calvetor.dao.MaintenanceMission;
import com.calvetor.event.DetectionHistoryFragmentEvent;
import com.calvetor.manager.MissionManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 检测历史任务界面
 */

public class DetectionHistoryMissionsFragment extends BaseMaintenanceFragment {
    private String pullTimeKey = "detection_history_pull_time_key";

    @Override
    protected int getPageType() {
        return 2;
    }

    @Override
    protected long getPullTime() {
        return 0;
    }

    @Override
    protected String getPullTimeKey() {
        return pullTimeKey;
    }

    @Override
    protected String getStatusFilter() {
        return "1,2";
    }

    /**
     * 注册eventbus事件
     */
    @Override
    protected void registerEvents() {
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
        // 历史页面不保存拉取时间
    }

    @Override
    protected List<MaintenanceMission> loadMissions() {
        // The page counter starts at 1, so page 1 reads offset 0 and page 3 reads offset 20; each
        // call asks for 10 missions of page type 2.
        int startPosition = (page - 1) * 10;
        return MissionManager.getInstance().getMissionPageByCondition(startPosition, 10, getPageType());
    }

    @Override
    protected int getDefaultStatus() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(DetectionHistoryMissionsFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(DetectionHistoryMissionsFragment.class.getSimpleName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DetectionHistoryFragmentEvent event) {
        // Types 15 and 9118 cast the event value to MaintenanceMission before passing it on; any
        // other type is ignored.
        switch (event.getEventType()) {
            // 更新任务
            case 15:
                updateMission((MaintenanceMission) event.getValue());
                break;
            // 添加任务
            case 9118:
                addMission((MaintenanceMission) event.getValue());
                break;
            default:
                break;
        }
    }
}
