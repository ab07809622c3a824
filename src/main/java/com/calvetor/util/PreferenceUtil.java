/*
 * Thin wrappers over SharedPreferences: each call opens the named private preference file, then
 * either reads one key with a fixed default or writes one key with apply. The overloads without a
 * file name use DEFAULT_NAME. Missing keys read as an empty string, 0 or false.
 */
package com.calvetor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写工具类
 * Values without a file name go to the default file DEFAULT_NAME.
 */
public class PreferenceUtil {

    public static final String DEFAULT_NAME = "ewin_preference";

    private static SharedPreferences getPreferences(Context context, String name) {
        // Android caches preference files by name, so calling this on every access returns the
        // same instance instead of reloading the file.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, DEFAULT_NAME);
    }

    public static String getString(Context context, String key, String name) {
        // A missing key reads as an empty string.
        return getPreferences(context, name).getString(key, "");
    }

    /**
     * @param multiProcess 为true时以多进程模式读取，读到其他进程写入的最新值
     */
    @SuppressWarnings("deprecation")
    public static String getString(Context context, String key, String name, boolean multiProcess) {
        // Multi-process mode makes the platform reload the file if it changed on disk; the default
        // mode serves the cached copy.
        int mode = multiProcess ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
        return context.getSharedPreferences(name, mode).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        putString(context, key, value, DEFAULT_NAME);
    }

    public static void putString(Context context, String key, String value, String name) {
        // apply updates the in-memory copy at once and writes the file in the background, so a
        // read straight after sees the new value, but a process kill just after may lose the
        // write.
        getPreferences(context, name).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, String name) {
        return getPreferences(context, name).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value, String name) {
        getPreferences(context, name).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, String name) {
        // A missing key reads as 0, the same as a stored zero.
        return getPreferences(context, name).getLong(key, 0);
    }

    public static void putLong(Context context, String key, long value, String name) {
        getPreferences(context, name).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, DEFAULT_NAME);
    }

    public static boolean getBoolean(Context context, String key, String name) {
        return getPreferences(context, name).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value, DEFAULT_NAME);
    }

    public static void putBoolean(Context context, String key, boolean value, String name) {
        getPreferences(context, name).edit().putBoolean(key, value).apply();
    }

    /**
     * 保存功能模块开关，key为模块名称
     */
    public static void saveModuleSetting(Context context, String moduleName, boolean enabled, String name) {
        // The module name itself is the key, so it must not clash with other keys in the same
        // file.
        putBoolean(context, moduleName, enabled, name);
    }
}
