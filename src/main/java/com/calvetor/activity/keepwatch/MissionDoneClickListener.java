/*
 * Click handler that forwards every click to the keep-watch activity's submitRecord, holding only
 * a reference to that activity.
 */
package com.calvetor.activity.keepwatch;

import android.view.View;

/**
 * 巡更完毕：保存并提交本位置的巡更记录
 */
public class MissionDoneClickListener implements View.OnClickListener {

    private ExecuteKeepWatchActivity activity;

    public MissionDoneClickListener(ExecuteKeepWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitRecord();
    }
}
