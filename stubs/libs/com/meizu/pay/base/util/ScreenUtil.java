// Stand-in for the Meizu pay SDK's orientation lock (vendor SDK, served by no registry).
package com.meizu.pay.base.util;

import android.app.Activity;

public class ScreenUtil {
    public static void lockOrientation(Activity activity, int orientation) {
        activity.setRequestedOrientation(orientation);
    }
}
