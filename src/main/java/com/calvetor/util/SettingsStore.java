/*
 * Loads and saves a Settings object as one serialized string in preferences. A static flag records
 * whether a save has happened since the last load.
 */
package com.calvetor.util;

import android.content.Context;

/**
 * Stores settings.
 */
public class SettingsStore {
	private static final String settingsPrefName = "settings";
	static String networksPrefName = "networks";
	/**
	 * Process-wide flag shared by every caller. Loading clears it and saving sets it.
	 */
	private static boolean settingsChanged = false;

	public static Settings loadSettings(Context context) {
		Settings settings = new Settings(context);
		// The flag is cleared before the read, so a load that follows a save reports no change.
		settingsChanged = false;
		// Settings restores itself from the stored string. The names networksPrefName and
		// settingsPrefName are passed to PreferenceUtil.
		settings.restore(PreferenceUtil.getString(context, networksPrefName, settingsPrefName, true));
		return settings;
	}

	public static boolean isSettingsChanged() {
		return settingsChanged;
	}

	public static void saveSettings(Context context, Settings settings) {
		// The flag is set before the write, so it reads true even if the write has no visible
		// effect.
		settingsChanged = true;
		PreferenceUtil.putString(context, networksPrefName, settings.serialize(), settingsPrefName);
	}
}
