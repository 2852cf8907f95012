// Stands in for com.yatoooon.screenadaptation.ScreenAdapterTools (AndroidScreenAdaptation, not
// served): holds the one LoadViewHelper that rescales layouts drawn for the design screen to the
// real one.
package com.yatoooon.screenadaptation;

import android.content.Context;

public class ScreenAdapterTools {
    private static LoadViewHelper instance;

    public static void init(Context context) {
        getInstance().reset(context);
    }

    public static LoadViewHelper getInstance() {
        if (instance == null) instance = new LoadViewHelper();
        return instance;
    }
}
