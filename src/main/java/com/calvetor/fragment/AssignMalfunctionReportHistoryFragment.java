/*
 * Shows the history list of malfunction reports, those whose status is in the filter "2,1,5,4", on
 * the same paging base as the pending list. Page loads fetch from MalfunctionManager and post an
 * AssignMalfunctionReportHistoryEvent, which onEvent applies on the main thread. Single-report
 * updates sent from other screens arrive through the same onEvent. Registration starts in initData
 * and ends when the view is destroyed, so updates posted while the view is gone are not received.
 */
package com.calvetor.fragment;

import android.util.Log;

import com.calvetor.R;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.event.AssignMalfunctionReportHistoryEvent;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.view.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AssignMalfunctionReportHistoryFragment extends BaseReportListFragment {

    @Override
    public void initData(){
        // Unlike the pending list, opening this list leaves the unread count and the read time
        // untouched.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getStatusFilter() {
        return "2,1,5,4";
    }

    @Override
    protected int getListType() {
        return 2;
    }

    @Override
    protected void onRefreshReports(List<MalfunctionReport> loadedReports) {
        // Fetches page pageIndex, 10 per page, with this list's filter, then posts the result with
        // code 113 so that showReports runs on the main thread.
        List<MalfunctionReport> reportList = MalfunctionManager.getInstance().getReportsPageWithDetails(pageIndex, 10, getStatusFilter());
        EventBus.getDefault().post(new AssignMalfunctionReportHistoryEvent(113, reportList));
    }

    @Override
    protected void onLoadMoreReports(List<MalfunctionReport> loadedReports) {
        List<MalfunctionReport> reportList = MalfunctionManager.getInstance().getReportsPageWithDetails(pageIndex, 10, getStatusFilter());
        EventBus.getDefault().post(new AssignMalfunctionReportHistoryEvent(114, reportList));
    }

    @Override
    protected void postRequestFailed() {
        EventBus.getDefault().post(new AssignMalfunctionReportHistoryEvent(112));
    }

    @Override
    protected void postNoNetwork() {
        EventBus.getDefault().post(new AssignMalfunctionReportHistoryEvent(111));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AssignMalfunctionReportHistoryEvent event) {
        // Filled only for single-report codes; the list and error codes carry none.
        MalfunctionReport report = event.getReport();
        switch (event.getEventType()) {

            // A single report posted from elsewhere is added to this list without reloading the
            // page.
            case 9117:
                ((BaseReportListFragment) this).addReport(report);
                Log.d("EventBus","接收到新增分配历史消息,接收人:AssignMalfunctionReportHistoryFragment");
                break;
            case 113:
                showReports(event.getReports());
                break;
            case 112:
                // Failure and no-network both stop the refresh indicator after 500 ms and show a
                // toast; rows already shown stay as they are.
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

            // Reloads the whole list through the base class refreshList.
            case 9121:
                refreshList();
                break;
            default:
                break;
        }
    }
}
