/*
 * Shows a Toast. Every public method funnels into show(context, text, duration), using the short
 * duration by default and resolving resource IDs through the context first. The other names are
 * aliases with identical behaviour; showErrorToast differs only in using the long duration.
 */
package com.calvetor.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class ToastUtil {

    public static final int TYPE_DEFAULT = Toast.LENGTH_SHORT;

    public static void show(Context context, int resId) {
        // getString throws Resources.NotFoundException for an unknown ID before any toast is
        // built.
        show(context, context.getString(resId));
    }

    public static void show(Context context, String text) {
        show(context, text, TYPE_DEFAULT);
    }

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, String text, int duration) {
        show(context, text, duration);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showResource(Context context, int resId) {
        show(context, resId);
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    /**
     * 出错提示，显示时间长一些
     */
    public static void showErrorToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }
}
