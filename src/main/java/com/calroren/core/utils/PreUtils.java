/*
 * Static boolean flags in the private "core_prefs" file; init must run before any get or save,
 * because preferences is null until then.
 */
package com.calroren.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in the app's shared preferences.
 */
public class PreUtils {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("core_prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBool(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void saveBool(String key, boolean value) {
        // apply writes to disk in the background, but the new value is readable at once.
        preferences.edit().putBoolean(key, value).apply();
    }
}
