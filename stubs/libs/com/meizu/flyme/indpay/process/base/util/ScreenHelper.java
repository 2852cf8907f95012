// Stand-in for the Meizu pay SDK's screen orientation state (vendor SDK, served by no registry).
package com.meizu.flyme.indpay.process.base.util;

import android.content.pm.ActivityInfo;

public class ScreenHelper {
    private static int sRotation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /** Landscape when the cashier was opened with a landscape orientation. */
    public static boolean isLandscape() {
        return sRotation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || sRotation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || sRotation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }

    public static void setScreenRotation(int orientation) {
        sRotation = orientation;
    }
}
