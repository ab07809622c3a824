/*
 * Exposes the keep-watch task count, unread count and last read time as static calls. All of them
 * delegate to one MissionCountPrefs, which does the storage and keeps counts from going below 0.
 */
package com.calvetor.util;

/**
 * 盯岗任务数量和未读数量的缓存（键前缀 keep_watch，见 MissionCountPrefs）
 */
public class KeepWatchCounter {

    /**
     * Built once with the prefix keep_watch, so its keys stay apart from those under any other
     * prefix.
     */
    private static final MissionCountPrefs PREFS = new MissionCountPrefs("keep_watch");

    /**
     * 记录查看列表的时间
     */
    public static void setReadTime(long readTime) {
        PREFS.setReadTime(readTime);
    }

    public static long getReadTime() {
        return PREFS.getReadTime();
    }

    public static int getCount() {
        return PREFS.getCount();
    }

    public static void setCount(int count) {
        PREFS.setCount(count);
    }

    /**
     * 减少任务数量，传负数即增加；结果不小于0
     */
    public static void decreaseCount(int count) {
        PREFS.decreaseCount(count);
    }

    public static int getUnreadCount() {
        return PREFS.getUnreadCount();
    }

    public static void setUnreadCount(int unreadCount) {
        PREFS.setUnreadCount(unreadCount);
    }

    /**
     * 增加未读数量；结果不小于0
     */
    public static void increaseUnreadCount(int increase) {
        PREFS.increaseUnreadCount(increase);
    }
}
