/*
 * Hides the soft keyboard tied to the view's window; flags 0 sets no extra hide conditions, and a
 * missing input method service is silently skipped.
 */
package com.calvetor.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 视图工具类
 */
public class ViewUtils {

    /**
     * 收起该视图弹出的软键盘
     */
    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
