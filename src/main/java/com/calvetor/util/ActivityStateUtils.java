/*
 * Stores per-activity flags and reads strings in one preference file named activity_state, kept
 * separate from other preferences.
 */
package com.calvetor.util;

import android.content.Context;

/**
 * 界面状态的保存：界面被系统回收后据此恢复
 */
public class ActivityStateUtils {

    private static final String STATE_PREFERENCE_NAME = "activity_state";

    /**
     * 记录某界面是否处于需要恢复的状态（如去拍照时被回收）
     */
    public static void setActivityState(Context context, String activityName, boolean state) {
        // The activity name is the key, so each activity has a single flag.
        PreferenceUtil.putBoolean(context, activityName, state, STATE_PREFERENCE_NAME);
    }

    public static String getString(Context context, String key) {
        return PreferenceUtil.getString(context, key, STATE_PREFERENCE_NAME);
    }
}
