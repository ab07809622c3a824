/*
 * Keeps a counter in the application's named preference file under the key
 * "take_malfunction_count". It offers a direct setter, a getter, single-step increment and
 * decrement, and a bulk reduce. Every change reads the stored value and then writes it back.
 */
package com.calvetor.util;

import com.calvetor.EwinApplication;

public class TakeMalfunctionCounter {

    public static void setTakeMalfunctionCount(int count) {
        PreferenceUtil.putInt(EwinApplication.getInstance(), "take_malfunction_count", count, EwinApplication.getPreferenceName());
    }

    public static int getTakeMalfunctionCount() {
        return PreferenceUtil.getInt(EwinApplication.getInstance(), "take_malfunction_count", EwinApplication.getPreferenceName());
    }

    public static void decrementTakeMalfunctionCount() {
        int currentMalfunctionCount = PreferenceUtil.getInt(EwinApplication.getInstance(), "take_malfunction_count", EwinApplication.getPreferenceName());
        // A decrement at 0 writes nothing, so stepping down cannot make the count negative.
        if (currentMalfunctionCount > 0) {
            PreferenceUtil.putInt(EwinApplication.getInstance(), "take_malfunction_count", currentMalfunctionCount - 1, EwinApplication.getPreferenceName());
        }
    }

    /**
     * There is no upper bound, and each call adds exactly 1 to the stored value.
     */
    public static void incrementTakeMalfunctionCount() {
        int currentMalfunctionCount = PreferenceUtil.getInt(EwinApplication.getInstance(), "take_malfunction_count", EwinApplication.getPreferenceName());
        PreferenceUtil.putInt(EwinApplication.getInstance(), "take_malfunction_count", currentMalfunctionCount + 1, EwinApplication.getPreferenceName());
    }

    public static void reduceTakeMalfunctionCount(int count) {
        int currentMalfunctionCount = getTakeMalfunctionCount();
        // The result is clamped at 0: a stored 2 reduced by 5 gives -3, so 0 is stored. A negative
        // count raises the total instead.
        setTakeMalfunctionCount(currentMalfunctionCount - count < 0 ? 0 : currentMalfunctionCount - count);
    }
}
