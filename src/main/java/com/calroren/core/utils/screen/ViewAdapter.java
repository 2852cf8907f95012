/*
 * Converts sizes to pixels for the current screen, either by scaling against a 1080-pixel-wide,
 * 420-dpi design or through the screen adaptation library, and reads the status bar height.
 */
package com.calroren.core.utils.screen;

import android.content.Context;

import com.yatoooon.screenadaptation.ScreenAdapterTools;
import com.yatoooon.screenadaptation.utils.dp2pxUtils;

public class ViewAdapter {
    private final static int DESIGNWIDTH = 1080;
    private final static int DESIGNDPI = 420;
    private static int actualWidth = 1;
    private static float actualDensity = 1;

    public static boolean isEdit = true;//isEdit 代表是否是编辑态

    /**
     * 最终返回的尺寸像素值
     * @param context
     * @return              返回像素值
     */
    public static float getCurrentPx(Context context, float dp) {
        // A width of 1 means the screen info is not read yet; values are stored only when
        // screenInfo returns four of them, otherwise the lookup repeats on every call.
        if(actualWidth == 1) {
            float[] sizes = com.yatoooon.screenadaptation.ActualScreen.screenInfo(context);
            if (sizes.length == 4) {
                actualWidth = (int) sizes[0];
                actualDensity = sizes[2];
            }
        }

        float currentDpi = dp2pxUtils.px2dip(actualDensity,dp);
        // Multiplies by 420/160 = 2.625 and by actual width over 1080, e.g. on a 720-wide screen
        // 10 becomes 10 * 2.625 * 0.667 = 17.5.
        float renderInPx = currentDpi * (DESIGNDPI / 160f) * (actualWidth / (float) DESIGNWIDTH);
        return renderInPx;
    }

    public static float getCurrentPxByDP(Context context , int dp){
        int px = dp2pxUtils.dip2px(context, dp);
        // While isEdit is true, the plain dp-to-px value skips the library's adaptation.
        if(isEdit){
            return px;
        }else {
            return ScreenAdapterTools.getInstance().loadCustomAttrValue(px);
        }
    }

    public static boolean isEditMode(){
        return isEdit;
    }

    public static float getStatusBarHeight(Context context){
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
            return result;
        }
        // getIdentifier returns 0 when the system dimension is absent, so the height falls back to
        // 35dp.
        return ViewAdapter.getCurrentPxByDP(context,35);
    }
}
