/*
 * Shows the list of malfunction reports whose status matches filter "0", building on the paging
 * list in BaseReportListFragment. A load reads a page from MalfunctionManager and posts it as an
 * AssignMalfunctionReportEvent. The same onEvent then applies it on the main thread, together with
 * single-report changes posted from elsewhere. The fragment registers in initData and unregisters
 * when its view is destroyed, and posts made outside that window are not received.
 */
package com.calvetor.fragment;

import com.calvetor.R;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.event.AssignMalfunctionReportEvent;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.util.ReportMalfunctionStore;
import com.calvetor.view.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AssignMalfunctionReportFragment extends BaseReportListFragment {

    @Override
    public void initData(){
        // Opening the list counts as reading it: the unread count drops to 0 and the read time is
        // stamped with the current time before the fragment registers for events.
        ReportMalfunctionStore.setUnreadCount(0);
        saveLastRefreshTime(System.currentTimeMillis());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(getActivity(), "AssignMalfunctionList");
    }

    @Override
    protected String getStatusFilter() {
        // Status filter passed to every page query; the history list uses "2,1,5,4" instead.
        return "0";
    }

    @Override
    protected int getListType() {
        return 1;
    }

    @Override
    protected void onRefreshReports(List<MalfunctionReport> loadedReports) {
        // Reads page pageIndex at 10 reports per page. Posting the result instead of showing it
        // directly lets onEvent update the list on the main thread, whatever thread this runs on.
        List<MalfunctionReport> reportList = MalfunctionManager.getInstance().getReportsPageWithDetails(pageIndex, 10, getStatusFilter());
        EventBus.getDefault().post(new AssignMalfunctionReportEvent(113, reportList));
    }

    @Override
    protected void onLoadMoreReports(List<MalfunctionReport> loadedReports) {
        List<MalfunctionReport> reportList = MalfunctionManager.getInstance().getReportsPageWithDetails(pageIndex, 10, getStatusFilter());
        EventBus.getDefault().post(new AssignMalfunctionReportEvent(114, reportList));
    }

    @Override
    protected void postRequestFailed() {
        EventBus.getDefault().post(new AssignMalfunctionReportEvent(112));
    }

    @Override
    protected void postNoNetwork() {
        EventBus.getDefault().post(new AssignMalfunctionReportEvent(111));
    }

    private void saveLastRefreshTime(long time){
        ReportMalfunctionStore.setReadTime(time);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AssignMalfunctionReportEvent event) {
        // Null for the list and error codes; only 9118, 9119 and 9120 read it.
        MalfunctionReport report = event.getReport();
        switch (event.getEventType()) {

            case 113:
                showReports(event.getReports());
                break;
            case 112:
                // Ends the pull-to-refresh indicator after a 500 ms delay and shows a
                // request-failed toast; rows already shown are left alone.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                }, 500);
                ToastUtil.show(getActivity(), R.string.request_failed);
                break;
            case 111:
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                }, 500);
                ToastUtil.show(getActivity(), R.string.no_network_tip);
                break;
            case 114:
                // A load-more page goes to appendReports, while a refresh page (113) goes to
                // showReports.
                appendReports(event.getReports());
                break;

            case 9119:
                ((BaseReportListFragment) this).removeReport(report);
                break;

            case 9120:
                mergeSameReport(report);
                break;

            case 9118:
                reassignReport(report);
                break;

            case 9121:
                refreshList();
                break;

            default:
                break;
        }
    }
}
