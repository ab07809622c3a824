package com.calvetor.util;

import android.content.Context;

/**
 * 屏幕尺寸工具类
 */
public class ScreenUtils {

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * dp 转像素，四舍五入
     */
    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dip) {
        return dipToPx(context, dip);
    }
}
