/*
 * Shows the reminder categories as one summary list, where each row opens the screen for its
 * category. Rows come from ReminderManager.getReminderList, and a pending-mission summary row is
 * built locally and delivered to this activity through an event. A refresh starts a
 * ReminderClassifyLoadTask only while the loading flag is clear. onEvent, on the main thread,
 * rebuilds the list from ReminderManager and clears the flag. For most categories, tapping a row
 * marks the current RemindCounter total as seen, zeroes the row's unread count and keeps the row
 * so onResume can push the change back into the adapter.
 */
package com.calvetor.activity.remind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.adapter.ReminderAdapter2;
import com.calvetor.bean.OfflineMissionReminder;
import com.calvetor.dao.Reminder;
import com.calvetor.event.WorkReminderClassifyEvent;
import com.calvetor.manager.ReminderManager;
import com.calvetor.task.ReminderClassifyLoadTask;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.RemindCounter;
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

/**
 * 工作提醒分类页面
 */
public class WorkRemindersClassifyActivity extends BaseActivity {

    private PullToRefreshListView listView;
    private LinearLayout emptyView;
    private ReminderAdapter2 adapter;

    /**
     * True while a ReminderClassifyLoadTask started by initViews is in flight. Only onLoadError,
     * onLoadDone and reloadReminders clear it.
     */
    private boolean loading = false;

    /**
     * The row opened last from the list, with its unread count already zeroed, which onResume
     * hands back to the adapter. It is null before any tap and after a reply row is opened.
     */
    private Reminder lastReminder;

    /**
     * Rebuilt from ReminderManager each time loadOfflineMission or refreshWithOfflineMission runs.
     */
    private OfflineMissionReminder offlineReminder;// 待处理任务

    /**
     * 创建窗体
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initList, which posts the pending-mission event synchronously. Without
        // this registration that event would have no subscriber.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_work_reminder_classify);
        setupStatusBar();
        initList();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(WorkRemindersClassifyActivity.class.getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化标题栏
     */
    private void setupStatusBar() {
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.work_reminder_title);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(WorkRemindersClassifyActivity.this);
            }
        });
    }

    /**
     * 初始化提醒列表
     */
    private void initList() {
        // 空数据显示
        this.emptyView = (LinearLayout) findViewById(R.id.no_message);
        this.listView = (PullToRefreshListView) findViewById(R.id.message_list);
        // The list is shown straight away from local data. The load started at the end of initList
        // may update it later through events.
        List<Reminder> reminderList = ReminderManager.getInstance().getReminderList(getApplicationContext());
        if (reminderList == null || reminderList.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        }
        this.adapter = new ReminderAdapter2(reminderList, this);
        this.listView.setAdapter(this.adapter);
        // Only pulling down does anything. The pull-up callback is left empty.
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initViews();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // Runs before the click listener is set and before the first load. It posts 9117
        // synchronously, so the summary row is added right after the stored rows.
        loadOfflineMission();
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemIndex, long id) {
                try {
                    // itemIndex counts the list's header views, so they are subtracted. Example:
                    // with one header, a tap at itemIndex 3 is adapter position 2, and a tap on
                    // the header gives -1, which the range check rejects.
                    int position = itemIndex - ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
                    if (position > -1 && position < adapter.getCount()) {
                        Intent intent = new Intent(getApplicationContext(), WorkRemindersActivity.class);
                        // The default target is the category screen. Some cases below replace this
                        // intent.
                        lastReminder = (Reminder) adapter.getItem(itemIndex - ((ListView) listView.getRefreshableView()).getHeaderViewsCount());

                        // For most category codes, the current counter total is stored as the
                        // last-seen total, the unread count is zeroed and the code is passed as
                        // remind_type. Code 6 opens WorkReportsActivity instead. Code 9 passes the
                        // code without touching any counter. Unknown codes open the category
                        // screen with no extra.
                        switch (lastReminder.getType()) {
                            case 1:
                                RemindCounter.setMissionExpLastCount(RemindCounter.getMissionExpCount());
                                lastReminder.setUnreadCount(0);
                                intent.putExtra("remind_type", 1);
                                break;
                            case 2:
                                RemindCounter.setMissionChangeLastCount(RemindCounter.getMissionChangeCount());
                                lastReminder.setUnreadCount(0);
                                intent.putExtra("remind_type", 2);
                                break;
                            case 3:
                                RemindCounter.setMissionCancelLastCount(RemindCounter.getMissionCancelCount());
                                lastReminder.setUnreadCount(0);
                                intent.putExtra("remind_type", 3);
                                break;
                            case 4:
                                RemindCounter.setKeepWatchNoBodyLastCount(RemindCounter.getKeepWatchNoBodyCount());
                                lastReminder.setUnreadCount(0);
                                intent.putExtra("remind_type", 4);
                                break;
                            case 5:
                                RemindCounter.setInspectionNoBodyLastCount(RemindCounter.getInspectionNoBodyCount());
                                lastReminder.setUnreadCount(0);
                                intent.putExtra("remind_type", 5);
                                break;
                            case 6:
                                intent = new Intent(getApplicationContext(), WorkReportsActivity.class);
                                lastReminder.setUnreadCount(0);
                                break;
                            case 7:
                                // 系统消息
                                RemindCounter.setSystemNoticeLastCount(RemindCounter.getSystemNoticeCount());
                                lastReminder.setUnreadCount(0);
                                intent.putExtra("remind_type", 7);
                                break;
                            case 8:
                                RemindCounter.setAppVersionNoticeLastCount(RemindCounter.getAppVersionNoticeCount());
                                lastReminder.setUnreadCount(0);
                                intent.putExtra("remind_type", 8);
                                break;
                            case 9:
                                intent.putExtra("remind_type", 9);
                                break;
                            case 10:
                                // Code 10 updates the inspection counters and also clears the
                                // reminders held by ReminderManager.
                                RemindCounter.setInspectionNoBodyLastCount(RemindCounter.getInspectionNoBodyCount());
                                ReminderManager.getInstance().clearReminders();
                                lastReminder.setUnreadCount(0);
                                intent.putExtra("remind_type", 10);
                                break;
                            case 11:
                                RemindCounter.setMissionObserverLastCount(RemindCounter.getMissionObserverCount());
                                lastReminder.setUnreadCount(0);
                                intent.putExtra("remind_type", 11);
                                break;
                            case 12:
                                RemindCounter.setMalfunctionConfirmLastCount(RemindCounter.getMalfunctionConfirmCount());
                                lastReminder.setUnreadCount(0);
                                intent.putExtra("remind_type", 12);
                                break;
                            case 101:
                                // 留言
                                intent = new Intent(getApplicationContext(), RepliesActivity.class);
                                adapter.removeReminder(lastReminder);
                                EwinApplication.getInstance().getNotificationManager().cancel(10086);
                                lastReminder = null;
                                break;
                            default:
                                break;
                        }
                        // Every tap within range launches a screen, including taps on rows with
                        // unknown codes.
                        ActivityNavigator.startActivitySlideIn(WorkRemindersClassifyActivity.this, intent);
                    }
                } catch (Exception e) {
                    // Any exception while resolving the row is only printed, so a bad row does not
                    // crash the tap.
                    e.printStackTrace();
                }
            }
        });
        // Starts the first server refresh once the list and listeners exist.
        initViews();
    }

    /**
     * 加载待处理任务
     */
    private void loadOfflineMission() {
        // Runs synchronously on the calling thread, because run() is called directly.
        new Runnable() {

            @Override
            public void run() {
                offlineReminder = ReminderManager.getInstance().getOfflineMissionReminder();
                // The summary is built on every call and its unread count is forced to 1, so the
                // row shows as unread. Nothing is posted when no missions are pending.
                if (offlineReminder.getOfflineMissionCount() > 0) {
                    offlineReminder.setTitle(getString(R.string.offline_mission_title));
                    offlineReminder.setCreateTime(new Date());
                    offlineReminder.setContent(String.format(getString(R.string.offline_mission_content_simple),
                            offlineReminder.getOfflineMissionCount()));
                    offlineReminder.setUnreadCount(1);
                    // Delivered at once on the main thread, where showOfflineMission hands the row
                    // to the adapter.
                    EventBus.getDefault().post(new WorkReminderClassifyEvent(9117, offlineReminder));
                }
            }

        }.run();
    }

    /**
     * 事件响应
     *
     * @param event : 响应事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WorkReminderClassifyEvent event) {
        // The codes map to handlers: 9121 reloads the list, 9924 ends a load that brought nothing,
        // 9923 reports an error whose value is an Integer, 9117 adds the pending-mission row, and
        // 9120 rebuilds the list with that row first. Other codes are ignored.
        switch (event.getEventType()) {
            // 重新加载提醒列表
            case 9121:
                reloadReminders();
                break;
            case 9924:
                onLoadDone();
                break;
            case 9923:
                onLoadError(((Integer) event.getValue()).intValue());
                break;
            case 9117:
                // 显示待处理任务
                showOfflineMission((OfflineMissionReminder) event.getValue());
                break;
            case 9120:
                // 刷新提醒列表,并显示待处理任务
                refreshWithOfflineMission();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the user comes back, the zeroed unread count of the row opened last is pushed back
        // into the adapter.
        if (lastReminder != null) {
            this.adapter.updateReminder(lastReminder);
        }
        MobclickAgent.onPageStart(WorkRemindersClassifyActivity.class.getSimpleName());
        // Records a Reminder analytics event on every resume.
        MobclickAgent.onEvent(getApplicationContext(), "Reminder");
    }

    /**
     * 刷新列表,并显示待处理任务
     */
    private void refreshWithOfflineMission() {
        // Neither the empty view nor the loading flag is changed here.
        List<Reminder> list = ReminderManager.getInstance().getReminderList(getApplicationContext());
        if (this.adapter != null) {
            offlineReminder = ReminderManager.getInstance().getOfflineMissionReminder();
            if (offlineReminder.getOfflineMissionCount() > 0) {
                offlineReminder.setTitle(getString(R.string.offline_mission_title));
                offlineReminder.setCreateTime(new Date());
                offlineReminder.setContent(String.format(getString(R.string.offline_mission_content_simple),
                        offlineReminder.getOfflineMissionCount()));
                offlineReminder.setUnreadCount(1);
                // The summary is inserted at index 0 of the fetched list, so it becomes the first
                // row the adapter receives.
                list.add(0, offlineReminder);
            }
            this.adapter.setReminders(list);
        }
    }

    /**
     * 显示待处理任务
     *
     * @param reminder : 待处理任务提醒
     */
    private void showOfflineMission(OfflineMissionReminder reminder) {
        if (this.emptyView.getVisibility() != View.GONE) {
            this.emptyView.setVisibility(View.GONE);
        }
        // The summary row is handed to addReminder after the stored rows are already in place.
        this.adapter.addReminder(reminder);
    }

    /**
     * 刷新列表
     */
    public void initViews() {
        // 没有在加载中
        if (!loading) {
            // Results arrive only through onEvent. A pull-down while a load is running starts
            // nothing, and the handler for the running load ends the indicator.
            loading = true;
            new ReminderClassifyLoadTask().executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    private void onLoadError(int errorType) {
        this.loading = false;
        this.listView.onRefreshComplete();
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
     * Ends the refresh and clears loading without changing the list.
     */
    private void onLoadDone() {
        this.listView.onRefreshComplete();
        this.loading = false;
    }

    /**
     * 重新加载提醒列表
     */
    private void reloadReminders() {
        List<Reminder> list = ReminderManager.getInstance().getReminderList(getApplicationContext());
        // An empty result keeps the current rows. The refresh still ends and loading is cleared.
        if (list.size() > 0) {
            if (this.emptyView.getVisibility() != View.GONE) {
                this.emptyView.setVisibility(View.GONE);
            }
            this.adapter.setReminders(list);
            // After the rows are set, the pending-mission summary is rebuilt and posted again.
            loadOfflineMission();
        }
        this.listView.onRefreshComplete();
        this.loading = false;
    }
}
