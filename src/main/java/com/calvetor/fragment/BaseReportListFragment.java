/*
 * Shows malfunction reports in a pull-to-refresh list that pages through the server ten at a time.
 * Pulling down fetches page 1 and pulling up fetches the next page. Each reply is saved through
 * MalfunctionManager and then handed to a subclass hook; showReports and appendReports, which end
 * the pull animation, are there for the subclass to call with the results. Subclass handlers use
 * addReport, removeReport, mergeSameReport and reassignReport to keep the list in step with status
 * changes, matching reports by trouble ID. Failed requests are routed to postRequestFailed.
 */
package com.calvetor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvetor.R;
import com.calvetor.activity.malfunction.MalfunctionProcessActivity;
import com.calvetor.adapter.MalfunctionReportAdapter;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.listener.StatusCallback;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.MalfunctionApi;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 报障列表基类：下拉时从服务器读取第1页，上拉读取下一页（每页10条），存入本地后由子类读取本地分页并以事件发出；
 * 点击报障进入报障处理（trouble_id）
 */
public abstract class BaseReportListFragment extends BaseFragment {

    /** 当前页，从1开始 **/
    protected int pageIndex = 1;

    protected PullToRefreshListView listView;

    /**
     * Given to the adapter at creation. Every change below ends with refreshView so the adapter
     * and the empty view stay in step.
     */
    protected List<MalfunctionReport> reports = new ArrayList<MalfunctionReport>();

    private MalfunctionReportAdapter adapter;

    private View emptyView;

    /** 注册事件等 **/
    public abstract void initData();

    /** 报障状态，多个以逗号分隔 **/
    protected abstract String getStatusFilter();

    /** 列表类型：1 待分配，2 分配历史 **/
    protected abstract int getListType();

    /**
     * Receives the saved page-1 reply; showReports is there to display it.
     */
    protected abstract void onRefreshReports(List<MalfunctionReport> loadedReports);

    /**
     * Receives a saved next-page reply; appendReports is there to add it.
     */
    protected abstract void onLoadMoreReports(List<MalfunctionReport> loadedReports);

    protected abstract void postRequestFailed();

    protected abstract void postNoNetwork();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_report_list, container, false);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        emptyView = rootView.findViewById(R.id.empty);
        adapter = new MalfunctionReportAdapter(reports, getActivity());
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list adds header rows, so the click position is shifted back
                // by their count before indexing reports.
                int realPosition = position - listView.getRefreshableView().getHeaderViewsCount();
                if (realPosition > -1 && realPosition < reports.size()) {
                    Intent intent = new Intent(getActivity(), MalfunctionProcessActivity.class);
                    // The trouble ID is unboxed here, so a clicked report needs a non-null ID.
                    intent.putExtra("trouble_id", reports.get(realPosition).getTroubleId().longValue());
                    ActivityNavigator.startActivitySlideIn(getActivity(), intent);
                }
            }
        });
        // initData runs before the first request is sent.
        initData();
        refreshList();
        return rootView;
    }

    /**
     * 从服务器重新读取第1页
     */
    protected void refreshList() {
        // Resets to page 1 before the request, so later loadMore calls count on from there.
        pageIndex = 1;
        MalfunctionApi.getReports(getStatusFilter(), pageIndex, 10, new ReportsCallback(true));
    }

    private void loadMore() {
        // Advanced before sending; ReportsCallback steps it back if the request fails.
        pageIndex++;
        MalfunctionApi.getReports(getStatusFilter(), pageIndex, 10, new ReportsCallback(false));
    }

    /**
     * 替换列表内容
     */
    protected void showReports(List<MalfunctionReport> list) {
        reports.clear();
        if (list != null) {
            reports.addAll(list);
        }
        // Ends the pull animation started by the user's gesture.
        listView.onRefreshComplete();
        refreshView();
    }

    /**
     * 追加下一页
     */
    protected void appendReports(List<MalfunctionReport> list) {
        if (list != null) {
            for (MalfunctionReport report : list) {
                // Skips reports whose trouble ID is already held, so a page that overlaps the
                // previous one adds no duplicates.
                if (indexOf(report) < 0) {
                    reports.add(report);
                }
            }
        }
        listView.onRefreshComplete();
        refreshView();
    }

    /**
     * 新报障加在最前面，已在列表中的替换
     */
    protected void addReport(MalfunctionReport report) {
        if (report == null) {
            return;
        }
        int index = indexOf(report);
        if (index > -1) {
            reports.set(index, report);
        } else {
            // Reports not yet held go on top.
            reports.add(0, report);
        }
        refreshView();
    }

    protected void removeReport(MalfunctionReport report) {
        if (report == null) {
            return;
        }
        int index = indexOf(report);
        if (index > -1) {
            reports.remove(index);
            refreshView();
        }
    }

    /**
     * 替换列表中同一报障（按报障ID），不在列表中的忽略
     */
    protected void mergeSameReport(MalfunctionReport report) {
        if (report == null) {
            return;
        }
        int index = indexOf(report);
        if (index > -1) {
            reports.set(index, report);
            refreshView();
        }
    }

    /**
     * 报障的状态已变：仍属于本列表的替换或加入，不再属于的移出
     */
    protected void reassignReport(MalfunctionReport report) {
        if (report == null || report.getTroubleStatus() == null) {
            return;
        }
        // Wrapping both sides in commas matches whole entries only. With filter "1,2" and status 1
        // it looks for ",1," in ",1,2," and finds it; status 12 gives ",12,", which is absent, so
        // that report is removed.
        if (("," + getStatusFilter() + ",").contains("," + report.getTroubleStatus() + ",")) {
            addReport(report);
        } else {
            removeReport(report);
        }
    }

    private int indexOf(MalfunctionReport report) {
        for (int i = 0; i < reports.size(); i++) {
            // equals is called on the held report's trouble ID, so every held report needs a
            // non-null ID.
            if (reports.get(i).getTroubleId().equals(report.getTroubleId())) {
                return i;
            }
        }
        return -1;
    }

    private void refreshView() {
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(reports.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 服务器返回的报障存入本地，再由子类读取本地分页
     */
    private class ReportsCallback implements StatusCallback {

        /**
         * True for a page-1 request and false for a next-page request. It picks which subclass
         * hook gets the result and whether pageIndex is stepped back on failure.
         */
        private boolean refresh;

        ReportsCallback(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void onStart() {
            if (!refresh && pageIndex > 1) {
                pageIndex--;
            }
            postNoNetwork();
        }

        @Override
        public void onSuccess(Object object) {
            // Unchecked cast: the reply object must be a list of MalfunctionReport.
            List<MalfunctionReport> loaded = (List<MalfunctionReport>) object;
            // Saves the reports before notifying the subclass, so any local read the subclass
            // makes already includes this page.
            MalfunctionManager.getInstance().saveReports(loaded);
            if (refresh) {
                onRefreshReports(loaded);
            } else {
                onLoadMoreReports(loaded);
            }
        }

        @Override
        public void onFailure(int errorId, String error) {
            // Undoes the increment made by loadMore, so the same page is requested next time. For
            // example, a failed load of page 3 leaves pageIndex at 2. Page 1 is never stepped
            // below 1.
            if (!refresh && pageIndex > 1) {
                pageIndex--;
            }
            postRequestFailed();
        }
    }
}
