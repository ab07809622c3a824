package com.calvetor.util;

/**
 * 维修任务（故障）数量、未读数量和查看时间的缓存（键前缀 repair_malfunction，见 MissionCountPrefs）
 */
public class RepairMalfunctionStore {

    private static final MissionCountPrefs PREFS = new MissionCountPrefs("repair_malfunction");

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
    public static void reduceCount(int count) {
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
    public static void addUnreadCount(int increase) {
        PREFS.increaseUnreadCount(increase);
    }
}
