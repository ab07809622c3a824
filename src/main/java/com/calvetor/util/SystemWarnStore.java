/*
 * Keeps the alarm read time and the unread alarm count in the application's named preference file,
 * and reaches it through the application instance, so callers need no Context.
 */
package com.calvetor.util;

import com.calvetor.EwinApplication;

/**
 * 保存系统警报相关数据，如警报已读时间
 */
public class SystemWarnStore {

    /**
     * Preference key for the alarm read timestamp.
     */
    private static String warnReadTimeKey = "system_warn_read_time";

    /**
     * Preference key for the unread alarm count.
     */
    private static String warnUnreadCountKey = "system_warn_unread_count";
    /**
     * 设置警报已读时间
     * @param timestamp
     */
    public static void setWarnReadTime(long timestamp) {
        PreferenceUtil.putLong(EwinApplication.getInstance(), warnReadTimeKey, timestamp, EwinApplication.getPreferenceName());
    }

    public static long getWarnReadTime() {
        return PreferenceUtil.getLong(EwinApplication.getInstance(), warnReadTimeKey, EwinApplication.getPreferenceName());
    }

    public static int getWarnUnreadCount() {
        return PreferenceUtil.getInt(EwinApplication.getInstance(), warnUnreadCountKey, EwinApplication.getPreferenceName());
    }

    public static void setWarnUnreadCount(int count) {
        PreferenceUtil.putInt(EwinApplication.getInstance(), warnUnreadCountKey, count, EwinApplication.getPreferenceName());
    }

    public static void increaseWarnUnreadCount(int count) {
        // Reads the stored count and writes it back with count added: stored 3 and count 2 give 5,
        // while a negative count lowers the total.
        int countBefore = getWarnUnreadCount();
        PreferenceUtil.putInt(EwinApplication.getInstance(), warnUnreadCountKey, countBefore + count, EwinApplication.getPreferenceName());
    }
}
