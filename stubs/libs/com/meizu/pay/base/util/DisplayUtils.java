// Stand-in for the Meizu pay SDK's display units (vendor SDK, served by no registry).
package com.meizu.pay.base.util;

import android.content.Context;

public class DisplayUtils {
    public static float spToPixel(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int dipToPixel(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
