/*
 * Runs the reminder summary download from the background thread with the application context. Each
 * outcome of ReminderListAdapter becomes a WorkReminderClassifyEvent posted on the default
 * EventBus. Which callback fires is decided inside ReminderUtils.downloadReminders.
 */
package com.calvetor.task;

import android.os.AsyncTask;
import android.util.Log;

import com.calvetor.EwinApplication;
import com.calvetor.bean.WorkReminder;
import com.calvetor.dao.Reminder;
import com.calvetor.event.WorkReminderClassifyEvent;
import com.calvetor.listener.ReminderListAdapter;
import com.calvetor.util.ReminderUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 刷新工作提醒分类：下载提醒汇总（各类最新一条和数量），结果以事件通知分类界面：
 * 9121 有提醒需重新加载，9924 没有提醒，9923 失败（附状态码）
 */
public class ReminderClassifyLoadTask extends AsyncTask<Void, Void, Void> {

    private final String tag = ReminderClassifyLoadTask.class.getSimpleName();

    @Override
    protected Void doInBackground(Void... params) {
        ReminderUtils.downloadReminders(EwinApplication.getContext(), new ReminderListAdapter() {
            @Override
            public void onWorkReminder(WorkReminder workReminder) {
                // A single reminder summary triggers the reload event, and the WorkReminder itself
                // is not passed on.
                Log.d("EventBus", "发送重新加载提醒的消息,接收人:WorkRemindersClassifyActivity");
                EventBus.getDefault().post(new WorkReminderClassifyEvent(9121));
            }

            @Override
            public void onReminders(List<? extends Reminder> reminderList) {
                // The list contents are ignored; this outcome only maps to the no-reminders event
                // code.
                EventBus.getDefault().post(new WorkReminderClassifyEvent(9924));
            }

            @Override
            public void onFailure(int errorId, String error) {
                Log.d(tag, "load work reminder failed,status:" + errorId);
                // The failure event carries the status code as its second value.
                EventBus.getDefault().post(new WorkReminderClassifyEvent(9923, errorId));
            }
        });
        return null;
    }
}
