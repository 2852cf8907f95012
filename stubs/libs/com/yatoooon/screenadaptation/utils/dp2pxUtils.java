// Stands in for com.yatoooon.screenadaptation.utils.dp2pxUtils (AndroidScreenAdaptation, not
// served): dp / px conversions.
package com.yatoooon.screenadaptation.utils;

import android.content.Context;

public class dp2pxUtils {
    public static float px2dip(float density, float px) {
        return px / density;
    }

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
