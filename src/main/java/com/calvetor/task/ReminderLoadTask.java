/*
 * Passes the constructor values and the listener straight to ReminderUtils.downloadReminderPage
 * from the background thread. All download, storage and callback work happens there.
 */
package com.calvetor.task;

import android.os.AsyncTask;

import com.calvetor.listener.ReminderListAdapter;
import com.calvetor.util.ReminderUtils;

/**
 * 加载某类工作提醒的一页：从服务器下载并保存，结果交给监听者
 */
public class ReminderLoadTask extends AsyncTask<Void, Void, Void> {

    /**
     * 关联数据ID，0 为不限
     */
    private final long relationId;

    private final int pageNum;

    private final int pageSize;

    private final int reminderType;

    /**
     * Not final and not required: it is passed on as it is, possibly null, so set it before
     * execute.
     */
    private ReminderListAdapter listener;

    public ReminderLoadTask(long relationId, int pageNum, int pageSize, int reminderType) {
        this.relationId = relationId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.reminderType = reminderType;
    }

    public void setListener(ReminderListAdapter listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ReminderUtils.downloadReminderPage(reminderType, relationId, pageNum, pageSize, listener);
        return null;
    }
}
