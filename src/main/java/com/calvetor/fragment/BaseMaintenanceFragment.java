/*
 * Shows a paged list of maintenance missions. The subclass supplies the mission type, status
 * filter, a local page loader and pull-time storage, while this class owns the list, the adapter
 * and the page counter. On view creation it registers the subclass events, loads page 1 through
 * the local loader, then starts a server sync whose progress callbacks reload page 1. Scrolling to
 * the end loads the next page while the last load returned at least ten missions. Subclass event
 * handlers patch the list in place by mission ID through addMission, updateMission and
 * removeMission.
 */
package com.calvetor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvetor.R;
import com.calvetor.activity.maintenance.MaintenanceMissionDetailActivity;
import com.calvetor.adapter.MissionAdapter;
import com.calvetor.bean.BaseMission;
import com.calvetor.dao.MaintenanceMission;
import com.calvetor.listener.TaskCallback;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.MissionSyncApi;
import com.calvetor.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 维保（保养、检测）任务列表的基类：每页10条，从第1页起，滚动到底部时加载下一页；
 * 点击任务进入任务详情（mission_id）。子类给出任务类型、查询方法和事件的注册
 */
public abstract class BaseMaintenanceFragment extends BaseFragment {

    private static final String TAG = BaseMaintenanceFragment.class.getSimpleName();

    /** 当前页，从1开始 */
    protected int page = 1;

    protected ListView listView;

    protected View emptyView;

    protected MissionAdapter adapter;

    /**
     * Passed to the adapter at creation. Each element is cast to MaintenanceMission on click and
     * in indexOf, so only that subtype may be added.
     */
    protected List<BaseMission> missions = new ArrayList<BaseMission>();

    /**
     * Turned off when a load returns fewer than ten missions, which stops onScroll from calling
     * loadMore again.
     */
    private boolean hasMore = true;

    /** 任务类型：2 检测，3 保养 */
    protected abstract int getPageType();

    protected abstract long getPullTime();

    protected abstract String getPullTimeKey();

    /**
     * Passed to the server sync and written to the debug log.
     */
    protected abstract String getStatusFilter();

    protected abstract void registerEvents();

    /**
     * Called with the current time after every reload; how the time is stored is up to the
     * subclass.
     */
    protected abstract void setPullTime(long pullTime);

    /** 读取第 page 页的任务 */
    protected abstract List<MaintenanceMission> loadMissions();

    /**
     * Used here only in the debug log line.
     */
    protected abstract int getDefaultStatus();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_maintenance_missions, container, false);
        listView = (ListView) rootView.findViewById(R.id.list);
        emptyView = rootView.findViewById(R.id.empty);
        adapter = new MissionAdapter(getActivity(), missions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions outside the current list before casting and opening the detail
                // screen.
                if (position > -1 && position < missions.size()) {
                    Intent intent = new Intent(getActivity(), MaintenanceMissionDetailActivity.class);
                    intent.putExtra("mission_id", ((MaintenanceMission) missions.get(position)).getMissionId());
                    ActivityNavigator.startActivitySlideIn(getActivity(), intent);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires once the last row is visible. For example, with 10 rows, first visible 5
                // and 5 visible, 5 + 5 >= 10 calls loadMore. An empty list never pages.
                if (hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
        registerEvents();
        // Shows the locally stored missions at once, before the server sync below reports
        // anything.
        refresh();
        // 从服务器同步该类型、该状态的任务，失败时提示并显示本地已有的任务
        MissionSyncApi.syncMaintenanceMissions(getPageType(), getStatusFilter(), new TaskCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress, int totalNo) {
                // isAdded skips the reload once the fragment has left its activity. Each progress
                // step reloads from page 1, dropping any later pages already scrolled in.
                if (isAdded()) {
                    refresh();
                }
            }

            @Override
            public void onFailure(int errorId, String error) {
                if (isAdded()) {
                    ToastUtil.show(getActivity(), error);
                }
            }
        });
        return rootView;
    }

    /**
     * 从第1页重新读取任务，并记下这次的拉取时间
     */
    public void refresh() {
        Log.d(TAG, getPullTimeKey() + ",last pull time:" + getPullTime() + ",status:" + getStatusFilter()
                + ",unread:" + getDefaultStatus());
        // page must be reset before loadMissions, because the subclass loader reads the page
        // field.
        page = 1;
        missions.clear();
        List<MaintenanceMission> loaded = loadMissions();
        missions.addAll(loaded);
        // A full page of ten means more may follow. For example, 10 loaded keeps hasMore true and
        // 7 turns it off; a final page of exactly ten costs one extra empty load.
        hasMore = loaded.size() >= 10;
        // Stamps the pull time after every reload, including the reloads triggered by sync
        // progress.
        setPullTime(System.currentTimeMillis());
        showMissions();
    }

    private void loadMore() {
        // Advanced before loading because loadMissions reads it. It is not stepped back when
        // nothing returns, but hasMore then turns false.
        page++;
        List<MaintenanceMission> loaded = loadMissions();
        hasMore = loaded.size() >= 10;
        // An empty page leaves the list and the empty view as they were.
        if (loaded.size() > 0) {
            missions.addAll(loaded);
            showMissions();
        }
    }

    private void showMissions() {
        adapter.refresh();
        // The empty view shows only when no mission is held.
        emptyView.setVisibility(missions.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Linear search by missionId using equals. Every held mission needs a non-null ID, since
     * equals is called on it.
     */
    private int indexOf(MaintenanceMission mission) {
        for (int i = 0; i < missions.size(); i++) {
            if (((MaintenanceMission) missions.get(i)).getMissionId().equals(mission.getMissionId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 替换列表中同一任务（按任务ID），不在列表中的忽略
     */
    protected void updateMission(MaintenanceMission mission) {
        // listView is null before onCreateView, so missions arriving earlier are dropped rather
        // than stored.
        if (mission == null || listView == null) {
            return;
        }
        int index = indexOf(mission);
        if (index > -1) {
            missions.set(index, mission);
            showMissions();
        }
    }

    /**
     * 新任务加在列表最前面，已在列表中的替换
     */
    protected void addMission(MaintenanceMission mission) {
        if (mission == null || listView == null) {
            return;
        }
        int index = indexOf(mission);
        if (index > -1) {
            missions.set(index, mission);
        } else {
            // Missions not yet held go to index 0, so they show at the top.
            missions.add(0, mission);
        }
        showMissions();
    }

    /**
     * Drops the held mission with the same ID, if any; the view is refreshed only when something
     * was removed.
     */
    protected void removeMission(MaintenanceMission mission) {
        if (mission == null || listView == null) {
            return;
        }
        int index = indexOf(mission);
        if (index > -1) {
            missions.remove(index);
            showMissions();
        }
    }
}
