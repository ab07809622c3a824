/*
 * Shows one category of reminders, chosen by the remind_type intent extra, as a paged
 * pull-to-refresh list. The first page is read from ReminderManager when the screen is created.
 * Server loads run in ReminderLoadTask, whose listener only posts WorkReminderEvent codes. onEvent
 * then runs on the main thread, reads the stored data back from ReminderManager and updates the
 * adapter. The page counter and the loading flag are shared between the methods that start loads
 * and the event handlers: loading is set before a task starts and cleared by the handler that ends
 * it. Types 9 and 10 disable refresh and paging, and type 9 prepends a pending-mission summary
 * instead.
 */
package com.calvetor.activity.remind;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.adapter.ReminderAdapter;
import com.calvetor.bean.OfflineMissionReminder;
import com.calvetor.dao.Reminder;
import com.calvetor.event.WorkReminderEvent;
import com.calvetor.listener.ReminderListAdapter;
import com.calvetor.manager.ReminderManager;
import com.calvetor.task.ReminderLoadTask;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkRemindersActivity extends BaseActivity {

    private PullToRefreshListView listView;
    private LinearLayout emptyView;
    private ReminderAdapter adapter;

    private CommonTitleView titleView;

    /**
     * Category code from the remind_type extra. It picks the title and is passed to every query
     * and load task. Unknown codes, including the default 0, get the generic work reminder title.
     */
    private int remindType;

    /**
     * One-based number of the last page shown. Page n is read from ReminderManager with index n -
     * 1, so page 1 uses index 0.
     */
    private int page = 1;

    /**
     * Pending-mission summary. loadOfflineMission only builds it while this field is null.
     */
    private OfflineMissionReminder offlineReminder;

    /**
     * True while a ReminderLoadTask started here is running. Refresh gestures that arrive
     * meanwhile only close the indicator, so initViews and setupStatusBar never start a second
     * load at the same time.
     */
    private boolean loading = false;

    /**
     * 创建窗体
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_reminder);

        // Read before initTitle and initList, because both depend on it.
        remindType = getIntent().getIntExtra("remind_type", 0);

        // Registered before initList, because loadOfflineMission posts its event synchronously
        // from there and the event would have no subscriber otherwise.
        EventBus.getDefault().register(this);
        initTitle();
        initList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume for page-duration analytics.
        MobclickAgent.onPageEnd(WorkRemindersActivity.class.getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, events posted once the screen is gone are no longer delivered to
        // it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化头部
     */
    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(WorkRemindersActivity.this);
            }
        });
        // Each known category code maps to its own title string. initList also treats codes 9 and
        // 10 specially.
        switch (remindType) {
            case 1:
                // 任务逾期提醒
                titleView.setTitleText(R.string.mission_expire_reminder_title);
                break;
            case 2:
                // 任务变更提醒
                titleView.setTitleText(R.string.mission_change_reminder_title);
                break;
            case 3:
                // 任务取消提醒
                titleView.setTitleText(R.string.mission_cancel_reminder_title);
                break;
            case 4:
                // 设备值守未执行提醒
                titleView.setTitleText(R.string.keep_watch_no_execute_reminder_title);
                break;
            case 5:
                // 巡检任务未执行提醒
                titleView.setTitleText(R.string.inspection_no_execute_reminder_title);
                break;
            case 6:
                // 工作简报提醒
                titleView.setTitleText(R.string.work_report_reminder_title);
                break;
            case 7:
                // 系统提醒
                titleView.setTitleText(R.string.system_reminder_title);
                break;
            case 8:
                // 新版提醒
                titleView.setTitleText(R.string.new_version_reminder_title);
                break;
            case 9:
                // 待处理任务
                titleView.setTitleText(R.string.offline_mission_title);
                break;
            case 10:
                // 二维码重复提醒
                titleView.setTitleText(R.string.qrcode_repeat_title);
                break;
            case 11:
                // 任务观察提醒
                titleView.setTitleText(R.string.mission_observer_reminder_title);
                break;
            case 12:
                // 故障确报提醒
                titleView.setTitleText(R.string.malfunction_confirm_reminder_title);
                break;
            default:
                titleView.setTitleText(R.string.work_reminder_title);
                break;
        }
    }

    /**
     * 初始化提醒列表
     */
    private void initList() {
        // 空数据显示
        this.emptyView = (LinearLayout) findViewById(R.id.no_message);
        this.listView = (PullToRefreshListView) findViewById(R.id.message_list);
        // The initial content comes from local storage for page 1 (index 0), so the list can be
        // shown before any server load.
        List<Reminder> reminderList = ReminderManager.getInstance().getReminders(remindType, 10, page - 1);
        // A null or empty result shows the empty view. showOfflineMission or a non-empty load
        // hides it again.
        if (reminderList == null || reminderList.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        }
        this.adapter = new ReminderAdapter(this, reminderList);
        this.listView.setAdapter(this.adapter);
        // Pulling down reloads the first page through setupStatusBar. Pulling up loads the next
        // page through initViews.
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                setupStatusBar();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initViews();
            }

        });
        // Categories 9 and 10 get no paging and no server reload. All other categories also load
        // the next page when the last row comes into view, and they start a first-page reload
        // right away.
        if (remindType != 9 && remindType != 10) {
            this.listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                @Override
                public void onLastItemVisible() {
                    initViews();
                }
            });
            setupStatusBar();
        } else {
            // Disabling the mode turns off both pull directions.
            this.listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        // Called for every category, but only category 9 does anything inside it.
        loadOfflineMission();
    }

    /**
     * 加载待处理任务
     */
    private void loadOfflineMission() {
        // Example: with remind_type 9 and no summary yet, the summary is built. Any other type, or
        // a call after offlineReminder is set, skips it.
        if (offlineReminder == null && remindType == 9) {
            // run() is called directly, so this executes synchronously on the calling main thread,
            // not in the background.
            new Runnable() {

                @Override
                public void run() {
                    offlineReminder = ReminderManager.getInstance().getOfflineMissionReminder();
                    // Nothing is posted when no missions are pending, so no summary row appears.
                    if (offlineReminder.getOfflineMissionCount() > 0) {
                        offlineReminder.setTitle(getString(R.string.offline_mission_title));
                        offlineReminder.setCreateTime(new Date());
                        offlineReminder.setContent(String.format(getString(R.string.offline_mission_content), offlineReminder.getOfflineMissionCount()));
                        // The post is made on the main thread and the subscriber uses
                        // ThreadMode.MAIN, so EventBus calls onEvent right away and the summary is
                        // prepended to the adapter.
                        EventBus.getDefault().post(new WorkReminderEvent(9117, offlineReminder));
                    }
                }

            }.run();
        }
    }

    /**
     * 事件响应
     *
     * @param event : 响应事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WorkReminderEvent event) {
        // The codes map to handlers: 9121 means the first page was reloaded, 9122 the next page
        // was loaded, 9924 nothing new came back, 9923 an error with an Integer error type as the
        // value, and 9117 the pending-mission summary. Other codes are ignored.
        switch (event.getEventType()) {
            case 9121:
                onFirstPageReloaded();
                break;
            case 9122:
                onNextPageLoaded();
                break;
            case 9924:
                onLoadDone();
                break;
            case 9923:
                onLoadError(((Integer) event.getValue()).intValue());
                break;
            case 9117:
                showOfflineMission((OfflineMissionReminder) event.getValue());
                break;
            default:
                break;
        }
    }

    /**
     * 获取当前页的起始偏移量
     */
    private int getPageOffset() {
        // Example: page 3 gives offset (3 - 1) * 10 = 20, at 10 reminders per page.
        return (page - 1) * 10;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(WorkRemindersActivity.class.getSimpleName());
    }

    /**
     * 显示待处理任务
     *
     * @param reminder : 待处理任务提醒
     */
    public void showOfflineMission(OfflineMissionReminder reminder) {
        // The summary row makes the list non-empty, so the empty view is hidden.
        if (this.emptyView.getVisibility() != View.GONE) {
            this.emptyView.setVisibility(View.GONE);
        }
        // The summary is prepended so it sits above the reminders.
        this.adapter.prependReminder(reminder);
    }

    /**
     * 加载下一页提醒
     */
    public void initViews() {
        // While another load runs, the gesture is simply ended after 500 ms, so the indicator does
        // not keep spinning with no task behind it.
        if (loading) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 500);
        } else {
            loading = true;
            // The page is advanced before the task starts and rolled back on an empty result or a
            // failure. Example: from page 2 the task asks for page 3, and if it returns nothing,
            // page goes back to 2.
            page++;

            ReminderLoadTask reminderTask = new ReminderLoadTask(0, page, 10, remindType);
            reminderTask.setListener(new ReminderListAdapter() {
                @Override
                public void onReminders(List<? extends Reminder> reminders) {
                    // The listener does not touch any views. It only posts events, and the
                    // main-thread handlers read the stored data and clear loading.
                    if (reminders.size() == 0) {
                        page--;
                        EventBus.getDefault().post(new WorkReminderEvent(9924));
                    } else {
                        EventBus.getDefault().post(new WorkReminderEvent(9122));
                    }
                }

                @Override
                public void onFailure(int errorType, String error) {
                    page--;
                    // The error type is boxed into the event value and unboxed again in onEvent.
                    EventBus.getDefault().post(new WorkReminderEvent(9923, errorType));
                }
            });
            // Each load runs on a newly created cached thread pool.
            reminderTask.executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    /**
     * 重新加载第一页提醒
     */
    public void setupStatusBar() {
        // Uses the same guard as initViews.
        if (loading) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 500);
        } else {
            loading = true;
            // Always asks for page 1 and leaves page unchanged. onFirstPageReloaded resets page to
            // 1 once the data arrives.
            ReminderLoadTask reminderTask = new ReminderLoadTask(0, 1, 10, remindType);
            reminderTask.setListener(new ReminderListAdapter() {
                @Override
                public void onReminders(List<? extends Reminder> reminders) {
                    if (reminders.size() == 0) {
                        EventBus.getDefault().post(new WorkReminderEvent(9924));
                    } else {
                        EventBus.getDefault().post(new WorkReminderEvent(9121));
                    }
                }

                @Override
                public void onFailure(int errorType, String error) {
                    EventBus.getDefault().post(new WorkReminderEvent(9923, errorType));
                }
            });
            reminderTask.executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    private void onLoadError(int errorType) {
        this.loading = false;
        // The refresh indicator is closed after a 500 ms delay.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 500);

        // Only error types 0 and 500 show a toast. Any other type just ends the refresh.
        switch (errorType) {
            case 0:
                ToastUtil.showToast(getApplicationContext(), R.string.no_network_tip);
                break;
            case 500:
                ToastUtil.showToast(getApplicationContext(), R.string.server_error);
                break;
        }

    }

    /**
     * 显示下一页
     */
    public void onNextPageLoaded() {
        // Reads back from local storage the page the task just loaded, for example page 3 with
        // index 2.
        List<Reminder> reminderList = ReminderManager.getInstance().getReminders(remindType, 10, page - 1);

        if (reminderList.size() > 0) {
            if (this.emptyView.getVisibility() != View.GONE) {
                this.emptyView.setVisibility(View.GONE);
            }

            this.adapter.appendReminders(reminderList);
        } else {
            // Nothing is stored for that page, so the advance made in initViews is undone.
            page--;
        }
        this.listView.onRefreshComplete();
        this.loading = false;
    }

    /**
     * Handles an empty server result: ends the refresh, clears loading and tells the user there is
     * nothing more to load.
     */
    public void onLoadDone() {
        this.listView.onRefreshComplete();
        this.loading = false;
        ToastUtil.showToast(getApplicationContext(), R.string.load_done);
    }

    public void onFirstPageReloaded() {
        // Resets paging so the next initViews call asks for page 2.
        page = 1;
        List<Reminder> reminderList = ReminderManager.getInstance().getReminders(remindType, 10, page - 1);
        if (reminderList.size() > 0) {
            if (this.emptyView.getVisibility() != View.GONE) {
                this.emptyView.setVisibility(View.GONE);
            }
            // The adapter contents are set to page 1. loadOfflineMission then runs, but it only
            // acts for type 9 while no summary has been built.
            this.adapter.setReminders(reminderList);
            loadOfflineMission();
            this.listView.onRefreshComplete();
        }
        // When the stored page is empty, only loading is cleared and the list and indicator are
        // left as they are.
        this.loading = false;
    }

}
