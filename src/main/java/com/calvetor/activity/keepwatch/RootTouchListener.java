/*
 * Touch listener for the root layout that returns false for every event, so touches are never
 * consumed here and continue to normal handling.
 */
package com.calvetor.activity.keepwatch;

import android.view.MotionEvent;
import android.view.View;

/**
 * 根布局的触摸事件：不消费，交给子控件处理
 */
public class RootTouchListener implements View.OnTouchListener {

    private ExecuteKeepWatchActivity activity;

    public RootTouchListener(ExecuteKeepWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
