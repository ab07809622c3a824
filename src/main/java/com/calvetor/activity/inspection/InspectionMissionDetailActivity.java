/*
 * Shows one inspection mission loaded by id and lists the checkpoints of its current loop. A
 * mission found locally is shown at once, and onResume fills its list. Otherwise the mission is
 * synced and re-read in onProgress, which either shows and refreshes it or fails through a toast
 * and closes the screen. refresh fills the locations or the equipments list by line type, and the
 * item click picks its list by the same test, so both rely on the line type not changing between
 * them. Each tap passes a location id and the mission to the matching execute screen.
 */
package com.calvetor.activity.inspection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.dao.InspectionEquipment;
import com.calvetor.dao.InspectionLine;
import com.calvetor.dao.InspectionLocation;
import com.calvetor.dao.InspectionMission;
import com.calvetor.listener.TaskCallback;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.manager.InspectionManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.MissionSyncApi;
import com.calvetor.util.StringUtils;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检任务详情（inspection_mission_id）：路线、建筑物、时间段和本轮各检点的执行情况；
 * 地点路线点击位置进入该位置的巡检，设备路线点击设备进入设备巡检（inspection_mission）
 */
public class InspectionMissionDetailActivity extends BaseActivity {

    /**
     * Null until found locally or after a sync; onResume refreshes only once it is set.
     */
    private InspectionMission mission;
    /**
     * Only the list matching the line type is refilled by refresh. Its order matches the adapter
     * rows, so a tap position indexes it directly.
     */
    private List<InspectionLocation> locations = new ArrayList<>();
    private List<InspectionEquipment> equipments = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_mission_detail);
        // 0 is the default when no id is passed.
        final long missionId = getIntent().getLongExtra("inspection_mission_id", 0);

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.inspection_mission_detail);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(InspectionMissionDetailActivity.this);
            }
        });

        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Location lines open location inspection with the row's own location id. Any
                // other line, including one with a null type, opens equipment inspection with the
                // location looked up for the row's equipment.
                if (isLocationLine()) {
                    intent = new Intent(getApplicationContext(), ExecuteInspectionLocationActivity.class);
                    intent.putExtra("location_id", locations.get(position).getLocationId().longValue());
                } else {
                    intent = new Intent(getApplicationContext(), ExecuteEquipmentInspectionMissionActivity.class);
                    intent.putExtra("location_id", EquipmentManager.getInstance().getLocationId(equipments.get(position).getEquipmentId()));
                }
                intent.putExtra("inspection_mission", mission);
                ActivityNavigator.startActivitySlideIn(InspectionMissionDetailActivity.this, intent);
            }
        });

        // Found locally: no sync is started, and onResume fills the list.
        mission = InspectionManager.getInstance().loadMission(missionId);
        if (mission != null) {
            showMission();
            return;
        }
        // 本地没有此任务：从服务器同步后显示，失败时提示并关闭
        MissionSyncApi.syncInspectionMission(missionId, new TaskCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress, int totalNo) {
                // Re-read after the sync. If it is still missing, the same failure path runs with
                // error 404, which shows a toast and finishes.
                mission = InspectionManager.getInstance().loadMission(missionId);
                if (mission == null) {
                    onFailure(404, getString(R.string.query_mission_error));
                } else {
                    showMission();
                    // onResume skips refresh while the mission is null, so after a sync the list
                    // is filled here.
                    refresh();
                }
            }

            @Override
            public void onFailure(int errorId, String error) {
                ToastUtil.show(getApplicationContext(), error);
                ActivityNavigator.finishActivitySlideOut(InspectionMissionDetailActivity.this);
            }
        });
    }

    private void showMission() {
        ((TextView) findViewById(R.id.inspection_line_name)).setText(
                mission.getInspectionLine() != null ? mission.getInspectionLine().getInspectionLineName() : "");
        ((TextView) findViewById(R.id.building_name)).setText(
                mission.getBuilding() != null ? mission.getBuilding().getBuildingName() : "");
        ((TextView) findViewById(R.id.inspection_time)).setText(mission.getStartTime() + "-" + mission.getEndTime());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mission != null) {
            refresh();
        }
    }

    /**
     * A null line or a null line type counts as an equipment line.
     */
    private boolean isLocationLine() {
        InspectionLine line = mission.getInspectionLine();
        return line != null && line.getLineType() != null && line.getLineType() == InspectionLine.LineType.Location;
    }

    /**
     * 检点名称与本轮执行情况（执行人和时间，未执行时显示“未执行”）
     */
    private void refresh() {
        // Reloaded by id on each refresh, so the current loop and statuses come from storage
        // rather than the copy held since the last load.
        mission = InspectionManager.getInstance().loadMission(mission.getInspectionMissionId());
        List<String> items = new ArrayList<>();
        if (isLocationLine()) {
            // Only the checkpoints of the mission's current loop are listed.
            locations = InspectionManager.getInstance().listLocations(mission.getInspectionLineId(), mission.getCurrentLoop());
            for (InspectionLocation location : locations) {
                items.add(location.getLocationText() + "  " + executeText(location.getStatus(), location.getExecuteText()));
            }
        } else {
            equipments = InspectionManager.getInstance().listEquipments(mission.getInspectionLineId(), mission.getCurrentLoop());
            for (InspectionEquipment equipment : equipments) {
                items.add(equipment.getEquipmentName() + "  " + executeText(equipment.getStatus(), equipment.getExecuteText()));
            }
        }
        // A new adapter on each refresh replaces the rows built from the previous list.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
    }

    /**
     * The execute text is shown only when the status is non-negative and the text is non-empty.
     * Example: a null status, status -1 or empty text all give the not-executed label.
     */
    private String executeText(Integer status, String executeText) {
        return status != null && status >= 0 && !StringUtils.isEmpty(executeText) ? executeText : getString(R.string.not_executed);
    }
}
