/*
 * Shows one keep-watch mission loaded by id and the locations of its current loop. A mission found
 * locally is shown at once, and onResume fills its list. Otherwise the mission is synced and
 * re-read in onProgress, which either shows and refreshes it or fails through a toast and closes
 * the screen. showMission loads the line and building details before reading them. Each tap passes
 * the row's location id and the mission to the execute screen.
 */
package com.calvetor.activity.keepwatch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.dao.KeepWatchMission;
import com.calvetor.dao.PatrolLineLocation;
import com.calvetor.listener.TaskCallback;
import com.calvetor.manager.KeepWatchManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.MissionSyncApi;
import com.calvetor.util.StringUtils;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 盯岗任务详情（keep_watch_id）：线路、建筑物、时间段和本轮各位置的执行情况；
 * 点击位置进入该位置的盯岗（location_id, keep_watch_mission）
 */
public class KeepWatchMissionDetailActivity extends BaseActivity {

    /**
     * Null until found locally or after a sync; onResume refreshes only once it is set.
     */
    private KeepWatchMission mission;
    /**
     * Same order as the adapter rows, so a tap position indexes it directly.
     */
    private List<PatrolLineLocation> locations = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keep_watch_mission_detail);
        // 0 is the default when no id is passed.
        final long missionId = getIntent().getLongExtra("keep_watch_id", 0);

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.keep_watch_mission_detail);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(KeepWatchMissionDetailActivity.this);
            }
        });

        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), ExecuteKeepWatchActivity.class);
                intent.putExtra("location_id", locations.get(position).getLocationId().longValue());
                intent.putExtra("keep_watch_mission", mission);
                ActivityNavigator.startActivitySlideIn(KeepWatchMissionDetailActivity.this, intent);
            }
        });

        // Looked up by the id from the intent.
        mission = KeepWatchManager.getInstance().getMissionById(missionId);
        // Found locally: no sync is started, and onResume fills the list.
        if (mission != null) {
            showMission();
            return;
        }
        // 本地没有此任务：从服务器同步后显示，失败时提示并关闭
        MissionSyncApi.syncKeepWatchMission(missionId, new TaskCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress, int totalNo) {
                // Re-read after the sync. If it is still missing, the same failure path runs with
                // error 404, which shows a toast and finishes.
                mission = KeepWatchManager.getInstance().getMissionById(missionId);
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
                ActivityNavigator.finishActivitySlideOut(KeepWatchMissionDetailActivity.this);
            }
        });
    }

    private void showMission() {
        // Line and building are loaded before they are read; when either is absent, its field
        // shows empty text.
        KeepWatchManager.getInstance().loadMissionDetails(mission);
        ((TextView) findViewById(R.id.patrol_line_name)).setText(
                mission.getPatrolLine() != null ? mission.getPatrolLine().getPatrolLineName() : "");
        ((TextView) findViewById(R.id.building_name)).setText(
                mission.getBuilding() != null ? mission.getBuilding().getBuildingName() : "");
        ((TextView) findViewById(R.id.keep_watch_time)).setText(mission.getStartTime() + "-" + mission.getEndTime());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mission != null) {
            refresh();
        }
    }

    /**
     * 位置名称与本轮执行情况（执行人和时间，未执行时显示“未执行”）
     */
    private void refresh() {
        // Called with 0 and 100 as given; the rows come from this single query, with no further
        // paging.
        locations = KeepWatchManager.getInstance().getMissionLocations(mission, 0, 100);
        List<String> items = new ArrayList<>();
        for (PatrolLineLocation location : locations) {
            // Example: status 0 with text shows that text; a null or negative status, or empty
            // text, shows the not-executed label.
            String executeText = location.getStatus() != null && location.getStatus() >= 0
                    && !StringUtils.isEmpty(location.getExecuteText()) ? location.getExecuteText() : getString(R.string.not_executed);
            items.add(location.getLocationText() + "  " + executeText);
        }
        // A new adapter on each refresh replaces the rows built from the previous list.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
    }
}
