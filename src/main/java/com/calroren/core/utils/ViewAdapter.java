/*
 * Static helpers that convert sizes for the current screen, caching its width and density on first
 * use, plus a lookup for the status bar height.
 */
package com.calroren.core.utils;

import android.content.Context;

import com.yatoooon.screenadaptation.ActualScreen;
import com.yatoooon.screenadaptation.ScreenAdapterTools;
import com.yatoooon.screenadaptation.utils.dp2pxUtils;

public class ViewAdapter {
    private static final int DESIGNWIDTH = 1080;
    private static final int DESIGNDPI = 420;
    /**
     * The value 1 marks the cache as not yet read; getCurrentPx fills it once ActualScreen returns
     * four values, and tries again on later calls if it did not.
     */
    private static int actualWidth = 1;
    private static float actualDensity = 1.0f;
    public  static boolean isEdit = true;

    @SuppressWarnings("UnnecessaryLocalVariable")
    public static float getCurrentPx(Context context, float mdpi) {
        if (actualWidth == 1){
            float[] info = ActualScreen.screenInfo(context);
            if (info.length == 4) {
                actualWidth = (int) info[0];
                actualDensity = info[2];
            }
        }
        mdpi = dp2pxUtils.px2dip(actualDensity, mdpi);
        // The value, converted by the cached density, is scaled by actualWidth / 1080; on a
        // 720-wide screen the factor is 2.625 × 720 / 1080 = 1.75.
        mdpi = mdpi * 2.625f * ((float) actualWidth / (float) DESIGNWIDTH);
        return mdpi;
    }

    public static float getCurrentPxByDP(Context context, int mdpi) {
        mdpi = dp2pxUtils.dip2px(context, mdpi);
        // While isEdit is true, the dip2px result is returned unchanged; otherwise it passes
        // through ScreenAdapterTools.
        if(isEdit){
            return mdpi;
        }else {
            return ScreenAdapterTools.getInstance().loadCustomAttrValue(mdpi);
        }
    }

    public static boolean isEditMode(){
        return isEdit;
    }

    public  static float getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        float result;
        // getIdentifier returns 0 when the system dimen is missing, and in that case a 25 dp
        // fallback is used.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            result = ViewAdapter.getCurrentPxByDP(context, 25);
        }
        return result;
    }
}
