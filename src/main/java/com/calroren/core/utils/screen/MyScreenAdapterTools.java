/*
 * Lazily creates a single MyLoadViewHelper and has init reset it for the given context;
 * getInstance returns it typed as LoadViewHelper, so callers cast to reach setActualParams.
 */
package com.calroren.core.utils.screen;

import android.content.Context;

import com.yatoooon.screenadaptation.LoadViewHelper;

/**
 * Holds the one MyLoadViewHelper, apart from ScreenAdapterTools' own helper.
 */
public class MyScreenAdapterTools {
    private static MyLoadViewHelper instance;

    public static void init(Context context) {
        getInstance().reset(context);
    }

    public static LoadViewHelper getInstance() {
        if (instance == null) instance = new MyLoadViewHelper();
        return instance;
    }
}
