/*
 * Hides the soft keyboard whenever a touch reaches the view this listener is attached to, using
 * the activity's currently focused view to get the window token that the input method manager
 * needs.
 */
package com.calvetor.activity.common;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 点击页面空白处时收起软键盘，不拦截触摸事件
 */
class RootTouchListener implements View.OnTouchListener {

    private final Activity activity;

    RootTouchListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        // Returning false leaves the event unconsumed, so the touched view and its parents still
        // receive and handle it as usual.
        return false;
    }
}
