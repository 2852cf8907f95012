// Stands in for com.yatoooon.screenadaptation.ActualScreen (AndroidScreenAdaptation, not served):
// the real size of the display as {width px, height px, density, density dpi}.
package com.yatoooon.screenadaptation;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ActualScreen {
    public static float[] screenInfo(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return new float[]{metrics.widthPixels, metrics.heightPixels, metrics.density, metrics.densityDpi};
    }
}
