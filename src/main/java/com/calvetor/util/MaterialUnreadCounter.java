/*
 * Reads and writes one integer, the material unread count, in the preference file named by
 * getUserPreferenceName.
 */
package com.calvetor.util;

import com.calvetor.EwinApplication;

/**
 * 物料（出库、退库、申购）未读数量的缓存
 */
public class MaterialUnreadCounter {

    private static String KEY_UNREAD_COUNT = "material_unread_count";

    public static int getUnreadCount() {
        // Returns 0 when nothing has been stored yet.
        return PreferenceUtil.getInt(EwinApplication.getInstance(), KEY_UNREAD_COUNT, EwinApplication.getUserPreferenceName());
    }

    public static void setUnreadCount(int unreadCount) {
        PreferenceUtil.putInt(EwinApplication.getInstance(), KEY_UNREAD_COUNT, unreadCount,
                EwinApplication.getUserPreferenceName());
    }
}
