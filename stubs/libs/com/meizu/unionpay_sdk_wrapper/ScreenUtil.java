// Stand-in for the Meizu pay SDK's orientation lock (UnionPay wrapper) (vendor SDK, served by no registry).
package com.meizu.unionpay_sdk_wrapper;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class ScreenUtil {
    /** Keeps the screen in the orientation it has now. */
    public static void lockOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }
}
