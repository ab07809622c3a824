/*
 * Lists work reports from WorkReportManager ten per page and refreshes them through
 * ReminderLoadTask2. Results are posted as WorkReminderEvent codes and handled in onEvent on the
 * main thread, which passes them to reloadList, stopRefreshing, onLoadError or onPageLoaded. The
 * loading flag lets only one request or page load run at a time, and every handler path that ends
 * a load clears it.
 */
package com.calvetor.activity.remind;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.adapter.WorkReportAdapter;
import com.calvetor.dao.Reminder;
import com.calvetor.dao.WorkReport;
import com.calvetor.event.WorkReminderEvent;
import com.calvetor.listener.ReminderListAdapter;
import com.calvetor.manager.WorkReportManager;
import com.calvetor.task.ReminderLoadTask2;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工作报表提醒列表
 *
 */
public class WorkReportsActivity extends BaseActivity {
	
	private CommonTitleView titleView;
	private PullToRefreshListView messageList;
	private LinearLayout noMessageView;
	
	private WorkReportAdapter adapter;
	
	/**
	 * Last page read from WorkReportManager, starting at 1. loadNextPage raises it, and
	 * onPageLoaded lowers it again when that page came back empty.
	 */
	private int page = 1;
	private boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_reminder);
		// Registered here and unregistered in onDestroy, so events reach only a live activity.
		EventBus.getDefault().register(this);
		initTitle();
		initList();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(WorkReportsActivity.class.getSimpleName());
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same class name.
		MobclickAgent.onPageStart(WorkReportsActivity.class.getSimpleName());
	}

	private void initTitle(){
		titleView = (CommonTitleView) findViewById(R.id.title);
		titleView.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ActivityNavigator.finishActivitySlideOut(WorkReportsActivity.this);
			}
		});
		titleView.setTitleText(R.string.work_report_reminder_title);
	}

	private void initList() {
		noMessageView = (LinearLayout) findViewById(R.id.no_message);
		messageList = (PullToRefreshListView)findViewById(R.id.message_list);
		// The first page is read locally before any network request, and the empty view is shown
		// if that page is null or empty. The requestReminders call at the end then asks for fresh
		// data.
		List<WorkReport> workReportList = WorkReportManager.getInstance().getReportPage(page, 10);
		if(workReportList == null || workReportList.size() == 0){
			noMessageView.setVisibility(View.VISIBLE);
		}
		adapter = new WorkReportAdapter(this, workReportList);
		messageList.setAdapter(adapter);

		messageList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestReminders();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadNextPage();
			}
		});

		messageList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {@Override
		public void onLastItemVisible() {
			loadNextPage();
		}
		});
		
		requestReminders();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(WorkReminderEvent event){
		// Codes match what is posted: 9923 carries the status from onFailure, 9122 carries a page
		// list from loadNextPage, 9121 follows a non-empty reminder result and 9924 follows an
		// empty one.
		switch (event.getEventType()) {
		case 9923:
			int errorCode = (Integer)event.getValue();
			onLoadError(errorCode);
			break;
		case 9122:
			@SuppressWarnings("unchecked")
			List<WorkReport> retList = (List<WorkReport>)event.getValue();
			onPageLoaded(retList);
			break;
		case 9121:
			reloadList();
			break;
		case 9924:
			stopRefreshing();
			break;
		}
	}
	
	/**
	 * Ignored while loading. Otherwise it reads the next page locally and posts it as 9122 for
	 * onPageLoaded; after page 2 it reads page 3.
	 */
	public void loadNextPage() {
		if (!loading) {
			loading = true;
			page ++;
			List<WorkReport> workReportListList = WorkReportManager.getInstance().getReportPage(page, 10);
			EventBus.getDefault().post(new WorkReminderEvent(9122, workReportListList));
		}
	}

	public void requestReminders() {
		if (!loading) {
			loading = true;
			ReminderLoadTask2 loadTask = new ReminderLoadTask2();
			// Routing results through EventBus with ThreadMode.MAIN makes onEvent touch the views
			// on the main thread, whichever thread these callbacks run on.
			loadTask.setListener(new ReminderListAdapter() {
				@Override
				public void onReminders(List<? extends Reminder> reminders) {
					if (reminders.size() == 0) {
						EventBus.getDefault().post(new WorkReminderEvent(9924));
					} else {
						EventBus.getDefault().post(new WorkReminderEvent(9121));
					}
				}

				@Override
				public void onFailure(int statusCode, String message) {
					EventBus.getDefault().post(new WorkReminderEvent(9923, statusCode));
				}
			});
			loadTask.executeOnExecutor(Executors.newCachedThreadPool());
		}
	}
	
	private void onLoadError(int statusCode) {
		loading = false;
		messageList.onRefreshComplete();
		// Status 0 shows the no-network toast and 500 the server-error toast; any other code only
		// ends the refresh.
		switch (statusCode) {
		case 0:
			ToastUtil.show(getApplicationContext(), R.string.no_network_tip);
			break;
		case 500:
			ToastUtil.show(getApplicationContext(), R.string.server_error);
			break;
		default:
			break;
		}
	}
	
	public void onPageLoaded(List<WorkReport> workReportList) {
		if (workReportList != null && workReportList.size() > 0) {
			if (noMessageView.getVisibility() != View.GONE){
				noMessageView.setVisibility(View.GONE);
			}
			adapter.appendWorkReports(workReportList);
			messageList.onRefreshComplete();
			loading = false;
		} else {
			// An empty page undoes the increment, so the next pull asks for the same page again:
			// an empty page 3 sets page back to 2.
			page--;
			// 没有更多数据时，延迟500ms结束刷新
			messageList.postDelayed(new Runnable() {
				@Override
				public void run() {
					messageList.onRefreshComplete();
					loading = false;
				}
			}, 500);
		}
	}
	
	public void stopRefreshing(){
		messageList.onRefreshComplete();
		loading = false;
	}
	
	/**
	 * Restarts at page 1 and replaces the adapter's data only if that page is non-empty. An empty
	 * result keeps the current list and the empty-view state, but the refresh and the loading flag
	 * are still ended.
	 */
	public void reloadList() {
		page = 1;
		List<WorkReport> workReportList = WorkReportManager.getInstance().getReportPage(page, 10);
		if(workReportList != null && workReportList.size() > 0){
			if (noMessageView.getVisibility() != View.GONE){
				noMessageView.setVisibility(View.GONE);
			}
			adapter.setWorkReports(workReportList);
		}
		messageList.onRefreshComplete();
		loading = false;
	}
}
