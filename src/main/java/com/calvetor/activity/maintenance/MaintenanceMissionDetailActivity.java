/*
 * Shows one maintenance mission by id. onCreate registers for EventBus, then renders the mission
 * straight from MissionManager when it is stored locally, or syncs it through MissionSyncApi and
 * renders once progress is reported. showMission fills every detail field and rebuilds the title's
 * execute button, whose intent to SelectMissionLocationActivity carries the type, mission id and
 * building id. Matching MaintenanceMissionDetailEvent posts re-run showMission on the main thread,
 * and onDestroy unregisters from the bus.
 */
package com.calvetor.activity.maintenance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.activity.common.SelectMissionLocationActivity;
import com.calvetor.dao.EquipmentType;
import com.calvetor.dao.MaintenanceMission;
import com.calvetor.dao.User;
import com.calvetor.event.MaintenanceMissionDetailEvent;
import com.calvetor.listener.TaskCallback;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.manager.MissionManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.DateUtil;
import com.calvetor.util.MissionSyncApi;
import com.calvetor.util.StringUtils;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 保养或检测任务（"mission_id"）的详情：任务名称、设备类型、截止时间、完成进度、执行人和备注；
 * 执行时先选择位置；任务提交后（MaintenanceMissionDetailEvent 9116）重新显示
 */
public class MaintenanceMissionDetailActivity extends BaseActivity {

    /**
     * Read once from the extra (0 when absent); used for store lookups and to filter incoming
     * events.
     */
    private long missionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_mission_detail);
        missionId = getIntent().getLongExtra("mission_id", 0);

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.maintenance_mission_detail);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(MaintenanceMissionDetailActivity.this);
            }
        });

        // Registration happens before any rendering or sync, so an event posted while the sync
        // runs still reaches this screen.
        EventBus.getDefault().register(this);
        MaintenanceMission mission = MissionManager.getInstance().getMission(missionId);
        if (mission != null) {
            showMission(mission);
            // A local hit returns early, so no sync is started.
            return;
        }
        // 本地没有此任务（未下载）：从服务器同步后显示，失败（已取消）时提示并关闭
        MissionSyncApi.syncMaintenanceMission(missionId, new TaskCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress, int totalNo) {
                // The callback re-reads the store instead of receiving a mission. If the mission
                // is still absent after the sync, the case is routed to onFailure with 404 and the
                // not-exist message.
                MaintenanceMission mission = MissionManager.getInstance().getMission(missionId);
                if (mission == null) {
                    onFailure(404, getString(R.string.mission_not_exist));
                } else {
                    showMission(mission);
                }
            }

            @Override
            public void onFailure(int errorId, String error) {
                // Any failure, including the not-found case above, shows the message and closes
                // the screen.
                ToastUtil.show(getApplicationContext(), error);
                ActivityNavigator.finishActivitySlideOut(MaintenanceMissionDetailActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The isRegistered check keeps unregister from running when the activity is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void showMission(MaintenanceMission mission) {
        // 执行：先选择任务的位置（2 检测，3 保养）
        final Intent executeIntent = new Intent(getApplicationContext(), SelectMissionLocationActivity.class);
        // Each render rebuilds the intent from the mission currently shown, so a refreshed mission
        // replaces stale extras.
        executeIntent.putExtra("type", mission.getMaintenanceTypeId().intValue());
        executeIntent.putExtra("mission_id", missionId);
        executeIntent.putExtra("mission_building_id", mission.getBuildingId());
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setRightText(R.string.execute);
        // Setting the listener again on each render replaces the earlier one rather than adding
        // another.
        titleView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivitySlideIn(MaintenanceMissionDetailActivity.this, executeIntent);
            }
        });
        // Called before any field below is read, so whatever it attaches to the mission is
        // available to the views.
        MissionManager.getInstance().fillMissionDetails(mission);
        ((TextView) findViewById(R.id.mission_name)).setText(StringUtils.isEmpty(mission.getMissionName())
                ? getString(R.string.none) : mission.getMissionName());
        // Without an equipment type id the lookup is skipped, and an unknown type also leaves the
        // name empty.
        EquipmentType type = mission.getEquipmentTypeId() == null ? null
                : EquipmentDataManager.getInstance().getEquipmentType(mission.getEquipmentTypeId());
        ((TextView) findViewById(R.id.equipment_type_name)).setText(type == null ? "" : type.getEquipmentTypeName());
        // With no cutoff time, the view keeps whatever text it already had.
        if (mission.getCutoffTime() != null) {
            ((TextView) findViewById(R.id.cutoff_time)).setText(DateUtil.formatDate("yyyy-MM-dd HH:mm", mission.getCutoffTime()));
        }
        // Missing counts are treated as 0, e.g. 3 completed with no total shows "3/0".
        int done = mission.getCompletedQuantity() == null ? 0 : mission.getCompletedQuantity();
        int total = mission.getEquipmentQuantity() == null ? 0 : mission.getEquipmentQuantity();
        ((TextView) findViewById(R.id.mission_progress)).setText(done + "/" + total);
        // Executor names are comma-joined and null users are skipped, e.g. users A, null, B give
        // "A,B".
        StringBuilder executors = new StringBuilder();
        if (mission.getExecutors() != null) {
            for (User user : mission.getExecutors()) {
                if (user == null) {
                    continue;
                }
                if (executors.length() > 0) {
                    executors.append(",");
                }
                executors.append(user.getUserName());
            }
        }
        ((TextView) findViewById(R.id.executor)).setText(executors.toString());
        ((TextView) findViewById(R.id.note)).setText(mission.getNote());
    }

    /**
     * MAIN mode delivers on the UI thread whichever thread posts, so views can be touched
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MaintenanceMissionDetailEvent event) {
        // Only type 9116 events for this mission id re-render; other types and other missions are
        // ignored.
        if (event.getEventType() == 9116 && event.getMission() != null
                && event.getMission().getMissionId() == missionId) {
            showMission(event.getMission());
        }
    }
}
