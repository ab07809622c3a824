/*
 * Lists type-3 maintenance missions from the local store with paging. reload clears the list and
 * fetches the first page, loadMore appends the next page using the list size as the offset, and a
 * scroll listener calls loadMore at the end of the list. onCreate also starts a server sync whose
 * progress triggers a reload. Every onResume records a read time, zeroes the unread count and
 * reloads.
 */
package com.calvetor.activity.maintenance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.adapter.MissionAdapter;
import com.calvetor.bean.BaseMission;
import com.calvetor.dao.MaintenanceMission;
import com.calvetor.listener.TaskCallback;
import com.calvetor.manager.MissionManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.MissionSyncApi;
import com.calvetor.util.UpkeepPrefs;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 保养任务列表：当前用户未完成的保养任务（类型3），每次取10条，点击进入任务详情（mission_id）
 */
public class UpkeepMissionsActivity extends BaseActivity {

    /**
     * Shared by the adapter and the click handler; list positions index it directly.
     */
    private List<BaseMission> missions = new ArrayList<BaseMission>();

    private MissionAdapter adapter;

    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upkeep_missions);

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.upkeep_missions);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(UpkeepMissionsActivity.this);
            }
        });

        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new MissionAdapter(this, missions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), MaintenanceMissionDetailActivity.class);
                // The position is used without header adjustment, and the entry is cast to
                // MaintenanceMission, which matches what loadMore adds.
                intent.putExtra("mission_id", ((MaintenanceMission) missions.get(position)).getMissionId());
                ActivityNavigator.startActivitySlideIn(UpkeepMissionsActivity.this, intent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Same end-of-list trigger as the other paged lists; an empty list never triggers
                // it.
                if (hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
        // 从服务器同步当前用户未完成的保养任务，失败时提示并显示本地已有的任务
        MissionSyncApi.syncMaintenanceMissions(3, "0", new TaskCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress, int totalNo) {
                // Each progress report rebuilds the list from the first page, so synced missions
                // show up.
                reload();
            }

            @Override
            public void onFailure(int errorId, String error) {
                ToastUtil.show(getApplicationContext(), error);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 查看过列表，未读数清零
        UpkeepPrefs.setReadTime(System.currentTimeMillis());
        // Runs on every resume, including the return from a detail screen opened from this list.
        UpkeepPrefs.setUnreadCount(0);
        // Reloading on resume picks up store changes made while another screen was in front.
        reload();
    }

    private void reload() {
        // Clearing first resets the offset to 0, since loadMore derives the offset from the list
        // size.
        missions.clear();
        // Resetting hasMore lets scrolling page again after an earlier short page ended it.
        hasMore = true;
        loadMore();
    }

    private void loadMore() {
        // 偏移量为已取到的条数
        List<MaintenanceMission> loaded = MissionManager.getInstance().getMissionPage(missions.size(), 10, 3);
        // For example, pages of 10, 10 and 6 leave 26 missions and stop paging.
        hasMore = loaded.size() >= 10;
        missions.addAll(loaded);
        adapter.refresh();
        // Re-evaluated after every page, so the empty view hides as soon as any mission loads.
        findViewById(R.id.empty).setVisibility(missions.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
