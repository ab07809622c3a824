/*
 * Turns a confirm dialog's answer into an action on one ExecuteKeepWatchActivity, which it holds
 * for its whole life.
 */
package com.calvetor.activity.keepwatch;

import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.dialog.ConfirmDialog;

/**
 * 放弃编辑确认框：提交 保存巡更记录，取消 放弃记录并关闭页面
 */
public class GiveUpRecordListener implements ConfirmDialog.ConfirmListener {

    private ExecuteKeepWatchActivity activity;

    public GiveUpRecordListener(ExecuteKeepWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Object obj) {
        activity.submitRecord();
    }

    @Override
    public void onCancel() {
        // Closes without calling submitRecord, so the record is not submitted.
        ActivityNavigator.finishActivitySlideOut(activity);
    }
}
