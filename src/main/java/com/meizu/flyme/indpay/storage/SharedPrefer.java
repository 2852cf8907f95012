/*
 * Thin wrapper that lazily opens a SharedPreferences file by name and caches it together with one
 * editor. open must be called before the first read or edit, because the file name is used only
 * when the preferences are first loaded; later calls to open do not switch files.
 */
package com.meizu.flyme.indpay.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefer {
    public static final String DEFAULT_FILE_NAME = "SharedPrefer";

    public SharedPreferences sp;
    public Context mContext;
    public SharedPreferences.Editor editor;

    public String fileName = DEFAULT_FILE_NAME;

    public SharedPrefer(Context context) {
        mContext = context;
    }

    public static SharedPrefer from(Context context) {
        return new SharedPrefer(context);
    }

    @SuppressLint("CommitPrefEdits")
    public SharedPreferences.Editor edit() {
        if (editor == null) {
            // The same editor is reused across calls, so edits made through several calls
            // accumulate until commit or apply.
            editor = read().edit();
        }
        return editor;
    }

    public SharedPreferences read() {
        if (sp == null) {

            // Mode 0 is the private mode.
            sp = mContext.getSharedPreferences(fileName, 0);
        }
        return sp;
    }

    public SharedPrefer open(String fileName) {
        this.fileName = fileName;
        return this;
    }

}
