/*
 * Lists the current user's ongoing keep-watch missions as line name plus time span. The list is
 * rebuilt from local storage on every resume and again each time the background sync reports
 * progress. Every resume also stores the read time and resets the unread count through
 * KeepWatchCounter. A tap passes the mission id to the detail screen, which loads or syncs the
 * mission by itself.
 */
package com.calvetor.activity.keepwatch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.dao.KeepWatchMission;
import com.calvetor.listener.TaskCallback;
import com.calvetor.manager.KeepWatchManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.KeepWatchCounter;
import com.calvetor.util.MissionSyncApi;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 盯岗任务列表：当前用户正在进行的盯岗任务，点击进入任务详情（keep_watch_id）
 */
public class KeepWatchMissionsActivity extends BaseActivity {

    /**
     * Replaced on each refresh; tap positions index the latest list, which matches the current
     * adapter.
     */
    private List<KeepWatchMission> missions = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keep_watch_missions);

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.keep_watch_missions);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(KeepWatchMissionsActivity.this);
            }
        });

        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), KeepWatchMissionDetailActivity.class);
                // The detail screen reads this id under the same key and syncs the mission if it
                // is not stored locally.
                intent.putExtra("keep_watch_id", missions.get(position).getKeepWatchMissionId());
                ActivityNavigator.startActivitySlideIn(KeepWatchMissionsActivity.this, intent);
            }
        });
        // 从服务器同步当前用户的盯岗任务，失败时提示并显示本地已有的任务
        MissionSyncApi.syncKeepWatchMissions(new TaskCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress, int totalNo) {
                // Each progress report rebuilds the list from local storage.
                refresh();
            }

            @Override
            public void onFailure(int errorId, String error) {
                // On failure the screen stays open with whatever the last refresh showed.
                ToastUtil.show(getApplicationContext(), error);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 查看过列表，未读数清零
        KeepWatchCounter.setReadTime(System.currentTimeMillis());
        KeepWatchCounter.setUnreadCount(0);
        // Local missions show at once, before the sync reports any progress.
        refresh();
    }

    private void refresh() {
        missions = KeepWatchManager.getInstance().getCurrentMissions();
        // Details are loaded for the whole list before line names are read; a mission without a
        // line still gets a row, with an empty name.
        KeepWatchManager.getInstance().loadMissionDetails(missions);
        List<String> items = new ArrayList<>();
        for (KeepWatchMission mission : missions) {
            String lineName = mission.getPatrolLine() != null ? mission.getPatrolLine().getPatrolLineName() : "";
            items.add(lineName + "  " + mission.getStartTime() + "-" + mission.getEndTime());
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
        // The empty view is toggled on each refresh, so it hides once a sync brings missions in.
        findViewById(R.id.empty).setVisibility(missions.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
