package com.calvetor.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvetor.R;
import com.calvetor.activity.inspection.ExecuteEquipmentInspectionMissionActivity;
import com.calvetor.activity.inspection.ExecuteInspectionLocationActivity;
import com.calvetor.dao.InspectionLine;
import com.calvetor.dao.InspectionMission;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.InspectionManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 在位置（"location_id"）执行任务。快速任务（"is_temp_mission"）按任务类型（"maintenance_type"）直接进入执行页面：
 * 1 巡检为不属于任何任务的设备巡检；否则列出该位置的巡检任务，点击按路线类型进入地点巡检或设备巡检
 */
public class ExecuteMissionActivity extends BaseActivity {

    private long locationId;
    private List<InspectionMission> missions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationId = getIntent().getLongExtra("location_id", 0L);
        if (getIntent().getBooleanExtra("is_temp_mission", false)) {
            int maintenanceType = getIntent().getIntExtra("maintenance_type", 0);
            if (maintenanceType == 1) {
                // 临时巡检：任务id为0
                InspectionMission tempMission = new InspectionMission(0L);
                tempMission.setInspectionLineId(0L);
                Intent intent = new Intent(getApplicationContext(), ExecuteEquipmentInspectionMissionActivity.class);
                intent.putExtra("location_id", locationId);
                intent.putExtra("inspection_mission", tempMission);
                ActivityNavigator.startActivitySlideIn(this, intent);
            } else {
                ToastUtil.show(getApplicationContext(), getString(R.string.query_mission_error));
            }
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

        missions = InspectionManager.getInstance().listMissionsByLocation(locationId);
        List<String> items = new ArrayList<>();
        for (InspectionMission mission : missions) {
            InspectionManager.getInstance().attachDetails(mission);
            items.add(mission.getInspectionLine() != null ? mission.getInspectionLine().getInspectionLineName() : "");
        }
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
        findViewById(R.id.empty).setVisibility(missions.size() == 0 ? View.VISIBLE : View.GONE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InspectionMission mission = missions.get(position);
                InspectionLine line = mission.getInspectionLine();
                Intent intent;
                if (line != null && line.getLineType() != null && line.getLineType() == InspectionLine.LineType.Location) {
                    intent = new Intent(getApplicationContext(), ExecuteInspectionLocationActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), ExecuteEquipmentInspectionMissionActivity.class);
                }
                intent.putExtra("location_id", locationId);
                intent.putExtra("inspection_mission", mission);
                ActivityNavigator.startActivitySlideIn(ExecuteMissionActivity.this, intent);
            }
        });
    }
}
