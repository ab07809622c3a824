/*
 * Takes one of two paths depending on "is_temp_mission". A quick mission never shows this screen;
 * it only forwards to equipment inspection with a placeholder inspection mission and then
 * finishes. Otherwise every open mission at the location is gathered from four managers into one
 * list, and a tap opens the execute screen chosen by the mission's type id. The list reloads on an
 * event of type 110, and the activity stays registered on the default EventBus from the end of
 * onCreate until onDestroy.
 */
package com.calvetor.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.inspection.ExecuteEquipmentInspectionMissionActivity;
import com.calvetor.activity.inspection.ExecuteInspectionLocationActivity;
import com.calvetor.activity.keepwatch.ExecuteKeepWatchActivity;
import com.calvetor.activity.maintenance.ExecuteMaintenanceMissionActivity;
import com.calvetor.activity.malfunction.MalfunctionProcessActivity;
import com.calvetor.adapter.MissionAdapter;
import com.calvetor.bean.BaseMission;
import com.calvetor.dao.InspectionLine;
import com.calvetor.dao.InspectionMission;
import com.calvetor.dao.KeepWatchMission;
import com.calvetor.dao.MaintenanceMission;
import com.calvetor.event.MatchMissionListEvent;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.InspectionManager;
import com.calvetor.manager.KeepWatchManager;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.manager.MissionManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 在位置（"location_id"）执行任务。快速任务（"is_temp_mission"）按任务类型（"maintenance_type"）直接进入执行页面：
 * 1 巡检为不属于任何任务的设备巡检；否则列出该位置各类型的任务（MissionAdapter），点击进入该任务的执行页面，
 * 执行提交后（MatchMissionListEvent 110）重新列出
 */
public class ExecuteMissionActivity extends BaseActivity {

    private long locationId;
    private List<BaseMission> missions = new ArrayList<>();
    private MissionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 when the extra is missing; the value is passed on unchanged to every execute screen.
        locationId = getIntent().getLongExtra("location_id", 0L);
        if (getIntent().getBooleanExtra("is_temp_mission", false)) {
            int maintenanceType = getIntent().getIntExtra("maintenance_type", 0);
            // Any quick-mission type other than 1 shows an error toast and opens nothing.
            if (maintenanceType == 1) {
                // 临时巡检：任务id为0
                InspectionMission tempMission = new InspectionMission(0L);
                // The line id is set to 0 as well, matching the mission id.
                tempMission.setInspectionLineId(0L);
                Intent intent = new Intent(getApplicationContext(), ExecuteEquipmentInspectionMissionActivity.class);
                intent.putExtra("location_id", locationId);
                intent.putExtra("inspection_mission", tempMission);
                ActivityNavigator.startActivitySlideIn(this, intent);
            } else {
                ToastUtil.show(getApplicationContext(), getString(R.string.query_mission_error));
            }
            // Finishes on both branches, so backing out of the execute screen skips this activity.
            // The return also skips the layout and the EventBus registration.
            finish();
            return;
        }

        setContentView(R.layout.activity_inspection_missions);
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(BuildingLocationManager.getInstance().getLocationName(locationId));
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(ExecuteMissionActivity.this);
            }
        });

        // 列出所有类型的任务
        ((TextView) findViewById(R.id.empty)).setText(R.string.no_maintenance_mission);
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new MissionAdapter(this, missions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMission((BaseMission) adapter.getItem(position));
            }
        });
        loadMissions();
        // Registration happens only on the list path, which is why onDestroy checks isRegistered
        // before unregistering.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 该位置的巡检、检测保养、故障、守望任务
     */
    private void loadMissions() {
        // Refilled in place because the adapter was built on this list object, so the field has to
        // keep pointing at it.
        missions.clear();
        for (InspectionMission mission : InspectionManager.getInstance().listMissionsByLocation(locationId)) {
            // Details are attached to each inspection mission before it is listed; openMission
            // later reads its inspection line to choose a screen.
            InspectionManager.getInstance().attachDetails(mission);
            missions.add(mission);
        }
        // The list order is inspection, then these missions, then malfunctions, then keep-watch
        // missions, as appended here.
        missions.addAll(MissionManager.getInstance().getMissionsByLocation(locationId, 0));
        missions.addAll(MalfunctionManager.getInstance().getMissionsByUser(locationId));
        missions.addAll(KeepWatchManager.getInstance().getUnfinishedMissions(locationId));
        adapter.refresh();
        // The empty hint shows only when all four sources returned nothing.
        findViewById(R.id.empty).setVisibility(missions.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 按任务类型进入执行页面
     */
    private void openMission(BaseMission mission) {
        Intent intent;
        // The type id selects both the target screen and the extra key. Each cast assumes the
        // object's class matches its type id; a mismatch throws ClassCastException.
        switch (mission.getMaintenanceTypeId()) {
            case 1: { // 巡检：按路线类型进入地点巡检或设备巡检
                InspectionLine line = ((InspectionMission) mission).getInspectionLine();
                // A null line or null line type falls through to equipment inspection; only an
                // explicit Location type opens location inspection.
                if (line != null && line.getLineType() != null && line.getLineType() == InspectionLine.LineType.Location) {
                    intent = new Intent(getApplicationContext(), ExecuteInspectionLocationActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), ExecuteEquipmentInspectionMissionActivity.class);
                }
                intent.putExtra("inspection_mission", (InspectionMission) mission);
            }
            break;
            case 4: // 故障
                intent = new Intent(getApplicationContext(), MalfunctionProcessActivity.class);
                // Malfunctions are passed by id alone, unboxed to a primitive long.
                intent.putExtra("trouble_id", mission.getMissionId().longValue());
                break;
            case 6: // 守望
                intent = new Intent(getApplicationContext(), ExecuteKeepWatchActivity.class);
                intent.putExtra("keep_watch_mission", (KeepWatchMission) mission);
                break;
            default: // 检测、保养
                // Every type id other than 1, 4 and 6 lands here and is cast to
                // MaintenanceMission.
                intent = new Intent(getApplicationContext(), ExecuteMaintenanceMissionActivity.class);
                intent.putExtra("mission", (MaintenanceMission) mission);
                intent.putExtra("mission_type", mission.getMaintenanceTypeId().intValue());
                break;
        }
        // Every branch assigns intent, so the location id is added to all of them here.
        intent.putExtra("location_id", locationId);
        ActivityNavigator.startActivitySlideIn(this, intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MatchMissionListEvent event) {
        // 执行页面提交后刷新匹配页面列表
        if (event.getEventType() == 110) {
            // Other event types are ignored. The reload runs on the main thread, as the
            // subscription declares, so the adapter is refreshed from the UI thread.
            loadMissions();
        }
    }
}
