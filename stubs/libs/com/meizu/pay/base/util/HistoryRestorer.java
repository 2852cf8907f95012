// Stand-in for the Meizu pay SDK's stored choices (vendor SDK, served by no registry).
package com.meizu.pay.base.util;

import android.content.Context;
import android.content.SharedPreferences;

public class HistoryRestorer {
    private final SharedPreferences prefs;

    public HistoryRestorer(Context context, String prefName) {
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public void saveValue(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getValue(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }
}
