package com.calroren.core.utils.screen;

import android.content.Context;

/**
 * The real display as {width px, height px, density, density dpi}.
 */
public class ActualScreen {

    public static float[] screenInfo(Context context) {
        return com.yatoooon.screenadaptation.ActualScreen.screenInfo(context);
    }
}
