/*
 * Stores three values in the user's preference file under keys built from one prefix: a read time,
 * a mission count and an unread count. An instance holds only the key strings, and every get or
 * set goes straight to the preferences. The decrease and increase helpers read the value, adjust
 * it, clamp it at zero and write it back, in that order.
 */
package com.calvetor.util;

import com.calvetor.EwinApplication;

/**
 * 任务数量、未读数量和查看列表时间的缓存（存在用户的偏好里），键为“前缀_read_time”“前缀_count”“前缀_unread_count”；
 * KeepWatchCounter、RepairMalfunctionStore、ReportMalfunctionStore、UpkeepPrefs 各用一个前缀
 */
public class MissionCountPrefs {
    // 保存查看列表时间的键值
    private final String keyReadTime;
    // 保存用户的任务总数量
    private final String keyCount;
    // 保存用户未看的任务数量
    private final String keyUnreadCount;

    /**
     * Example: prefix "upkeep" gives the keys upkeep_read_time, upkeep_count and
     * upkeep_unread_count; two instances with the same prefix share the same stored values.
     */
    public MissionCountPrefs(String keyPrefix) {
        keyReadTime = keyPrefix + "_read_time";
        keyCount = keyPrefix + "_count";
        keyUnreadCount = keyPrefix + "_unread_count";
    }

    /**
     * 记录查看列表的时间
     */
    public void setReadTime(long readTime) {
        PreferenceUtil.putLong(EwinApplication.getInstance(), keyReadTime, readTime,
                EwinApplication.getUserPreferenceName());
    }

    public long getReadTime() {
        // Returns 0 when no read time has been stored.
        return PreferenceUtil.getLong(EwinApplication.getInstance(), keyReadTime,
                EwinApplication.getUserPreferenceName());
    }

    public int getCount() {
        return PreferenceUtil.getInt(EwinApplication.getInstance(), keyCount, EwinApplication.getUserPreferenceName());
    }

    public void setCount(int count) {
        PreferenceUtil.putInt(EwinApplication.getInstance(), keyCount, count, EwinApplication.getUserPreferenceName());
    }

    /**
     * 减少任务数量，传负数即增加；结果不小于0
     */
    public void decreaseCount(int count) {
        // Example: a stored count of 3 with count 5 gives -2, which is clamped to 0; count -2
        // instead raises 3 to 5.
        int actualCount = getCount() - count;
        if (actualCount < 0) {
            actualCount = 0;
        }
        setCount(actualCount);
    }

    public int getUnreadCount() {
        return PreferenceUtil.getInt(EwinApplication.getInstance(), keyUnreadCount, EwinApplication.getUserPreferenceName());
    }

    public void setUnreadCount(int unreadCount) {
        PreferenceUtil.putInt(EwinApplication.getInstance(), keyUnreadCount, unreadCount,
                EwinApplication.getUserPreferenceName());
    }

    /**
     * 增加未读数量；结果不小于0
     */
    public void increaseUnreadCount(int increase) {
        // Example: a stored value of 2 with increase -5 gives -3, which is clamped to 0.
        int actualCount = getUnreadCount() + increase;
        if (actualCount < 0) {
            actualCount = 0;
        }
        setUnreadCount(actualCount);
    }
}
