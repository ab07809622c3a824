/*
 * Title-bar back click that builds a BACK key-down event and feeds it to the activity's onKeyDown.
 * The title button therefore shares the hardware back key's handling.
 */
package com.calvetor.activity.keepwatch;

import android.view.KeyEvent;
import android.view.View;

/**
 * 标题栏返回按钮：与返回键相同，有未提交内容时先询问是否提交
 */
public class TitleBackListener implements View.OnClickListener {

    private ExecuteKeepWatchActivity activity;

    public TitleBackListener(ExecuteKeepWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
