/*
 * Lists malfunction reports for one location from the base activity's pull-to-refresh list, one
 * page at a time. A pull down reloads page 1 and replaces the list; a pull up asks for the next
 * page and appends it. Loader callbacks do not touch the views: they post
 * LocationReportRecordEvent, and onEvent dispatches it on the main thread to showRecords,
 * appendRecords or onLoadFailed. pageIndex is the shared paging state that both load methods
 * change.
 */
package com.calvetor.activity.ledger;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvetor.R;
import com.calvetor.activity.malfunction.MalfunctionReportDetailActivity;
import com.calvetor.adapter.MalfunctionReportAdapter;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.event.LocationReportRecordEvent;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.MalfunctionReportLoader;
import com.calvetor.view.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationReportMalfunctionRecordActivity extends BaseLocationRecordActivity {

    private MalfunctionReportAdapter adapter;

    /**
     * The page number of the most recent request; the first page is 1.
     */
    private int pageIndex = 1;

    @Override
    protected String getRecordTitle() {
        return getString(R.string.location_report_record);
    }

    @Override
    protected void initListView() {
        adapter = new MalfunctionReportAdapter(new ArrayList<MalfunctionReport>(), this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's position includes its header views, so they are taken off to get the
                // adapter index; taps outside the adapter's range do nothing.
                int index = position - listView.getRefreshableView().getHeaderViewsCount();
                if (index > -1 && index < adapter.getCount()) {
                    MalfunctionReport report = (MalfunctionReport) adapter.getItem(index);
                    Intent intent = new Intent(getApplicationContext(), MalfunctionReportDetailActivity.class);
                    // The chosen report goes to the detail screen as the "malfunction_report"
                    // extra.
                    intent.putExtra("malfunction_report", report);
                    ActivityNavigator.startActivitySlideIn(LocationReportMalfunctionRecordActivity.this, intent);
                }
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNextPage();
            }
        });
        // The first page loads as soon as the list is set up.
        loadFirstPage();
    }

    @Override
    protected void registerEventBus() {
        // Lets onEvent receive the events that the loader callbacks post.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * @Title: onEvent
     * @Description: 刷新数据事件通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationReportRecordEvent event) {
        // 9121 replaces the list, 9122 appends to it and 9923 reports a failure; other types are
        // ignored.
        switch (event.getEventType()) {
            case 9121:
                showRecords(event.getValue());
                break;
            case 9122:
                appendRecords(event.getValue());
                break;
            case 9923:
                onLoadFailed(event.getStatusCode());
                break;
        }
    }


    private void loadFirstPage() {
        // Resets paging so that a later pull up asks for page 2.
        pageIndex = 1;
        MalfunctionReportLoader.loadReports(null, locationId, pageIndex, new MalfunctionReportLoader.Callback() {
            @Override
            public void onLoaded(List<MalfunctionReport> records) {
                EventBus.getDefault().post(new LocationReportRecordEvent(9121, records));
            }

            @Override
            public void onError(int statusCode, String error) {
                EventBus.getDefault().post(new LocationReportRecordEvent(9923, statusCode));
            }
        });
    }

    private void loadNextPage() {
        // Advanced before the request is sent; onError steps it back so the page is requested
        // again.
        pageIndex++;
        final int requestedPage = pageIndex;
        MalfunctionReportLoader.loadReports(null, locationId, requestedPage, new MalfunctionReportLoader.Callback() {
            @Override
            public void onLoaded(List<MalfunctionReport> records) {
                EventBus.getDefault().post(new LocationReportRecordEvent(9122, records));
            }

            @Override
            public void onError(int statusCode, String error) {
                // Steps back only if no newer request has changed pageIndex in the meantime.
                // Example: page 3 fails while pageIndex is still 3, so it drops to 2; if a pull
                // down has since reset it to 1, it stays at 1.
                if (pageIndex == requestedPage) {
                    pageIndex--;
                }
                EventBus.getDefault().post(new LocationReportRecordEvent(9923, statusCode));
            }
        });
    }

    /**
     * 追加报修记录
     */
    public void appendRecords(List<MalfunctionReport> records) {
        adapter.append(records);
        // Each result path ends the pull indicator, so the list can be pulled again.
        listView.onRefreshComplete();
    }

    /**
     * 刷新报修记录
     */
    public void showRecords(List<MalfunctionReport> records) {
        adapter.setData(records);
        listView.onRefreshComplete();
    }

    public void onLoadFailed(int statusCode) {
        // A status code of 0 shows the no-network message; any other code shows the server-error
        // message.
        if (statusCode == 0) {
            ToastUtil.show(getApplicationContext(), R.string.no_network_tip);
        } else {
            ToastUtil.show(getApplicationContext(), R.string.server_error);
        }
        listView.onRefreshComplete();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(LocationReportMalfunctionRecordActivity.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(LocationReportMalfunctionRecordActivity.class.getSimpleName());
    }
}
