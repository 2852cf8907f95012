/*
 * Singleton over the "core_setting" preferences and the package manager. init must run before
 * getIsFirstTime or getVersionName, because both fields stay null until it stores the application
 * context and the preferences.
 */
package com.calroren.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * App settings: the first start and the version name.
 */
public class SettingUtil {
    private static final SettingUtil instance = new SettingUtil();
    private Context context;
    private SharedPreferences preferences;

    public static void init(Context context) {
        // Keeping the application context stops the singleton from holding on to an Activity.
        instance.context = context.getApplicationContext();
        instance.preferences = context.getSharedPreferences("core_setting", Context.MODE_PRIVATE);
    }

    public static SettingUtil getInstance() {
        return instance;
    }

    /**
     * True only the first time it is asked after installing.
     */
    public boolean getIsFirstTime() {
        boolean first = preferences.getBoolean("isFirstTime", true);
        // The flag is cleared on the first read, so a second call returns false even in the same
        // run.
        if (first) preferences.edit().putBoolean("isFirstTime", false).apply();
        return first;
    }

    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields an empty version name.
            return "";
        }
    }
}
