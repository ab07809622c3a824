package com.calvetor.util;

import com.calvetor.EwinApplication;

/**
 * 维修任务（故障）数量、未读数量和查看时间的缓存
 */
public class RepairMalfunctionStore {
    // 保存查看列表时间的键值
    private static String KEY_READ_TIME = "repair_malfunction_read_time";
    // 保存用户的任务总数量
    private static String KEY_COUNT = "repair_malfunction_count";
    // 保存用户未看的任务数量
    private static String KEY_UNREAD_COUNT = "repair_malfunction_unread_count";

    /**
     * 记录查看列表的时间
     */
    public static void setReadTime(long readTime) {
        PreferenceUtil.putLong(EwinApplication.getInstance(), KEY_READ_TIME, readTime,
                EwinApplication.getUserPreferenceName());
    }

    public static long getReadTime() {
        return PreferenceUtil.getLong(EwinApplication.getInstance(), KEY_READ_TIME,
                EwinApplication.getUserPreferenceName());
    }

    public static int getCount() {
        return PreferenceUtil.getInt(EwinApplication.getInstance(), KEY_COUNT, EwinApplication.getUserPreferenceName());
    }

    public static void setCount(int count) {
        PreferenceUtil.putInt(EwinApplication.getInstance(), KEY_COUNT, count, EwinApplication.getUserPreferenceName());
    }

    /**
     * 减少任务数量，传负数即增加；结果不小于0
     */
    public static void reduceCount(int count) {
        int actualCount = getCount() - count;
        if (actualCount < 0) {
            actualCount = 0;
        }
        setCount(actualCount);
    }

    public static int getUnreadCount() {
        return PreferenceUtil.getInt(EwinApplication.getInstance(), KEY_UNREAD_COUNT, EwinApplication.getUserPreferenceName());
    }

    public static void setUnreadCount(int unreadCount) {
        PreferenceUtil.putInt(EwinApplication.getInstance(), KEY_UNREAD_COUNT, unreadCount,
                EwinApplication.getUserPreferenceName());
    }

    /**
     * 增加未读数量；结果不小于0
     */
    public static void addUnreadCount(int increase) {
        int actualCount = getUnreadCount() + increase;
        if (actualCount < 0) {
            actualCount = 0;
        }
        setUnreadCount(actualCount);
    }
}
