// Stands in for com.vinsen.org.mylibrary.comm.PreUtils (vinsen "mylibrary", not served):
// static getters and savers over the app's default SharedPreferences file. `savaInt` is spelled
// as its callers spell it.
package com.vinsen.org.mylibrary.comm;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class PreUtils {
    private static SharedPreferences prefs() {
        // No caller hands this class a Context, so it takes the running application's.
        Context app;
        try {
            app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void saveString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBool(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void saveBool(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void savaInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void saveLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
