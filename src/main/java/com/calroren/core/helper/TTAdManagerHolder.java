/*
 * init must run before get, which throws otherwise. The sInit flag turns repeat init calls into
 * no-ops.
 */
package com.calroren.core.helper;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the ad SDK once and hands out its manager.
 */
public class TTAdManagerHolder {
    private static final String APP_ID = "YOUR_PANGLE_APP_ID";
    private static boolean sInit;

    public static void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder().appId(APP_ID).build());
            sInit = true;
        }
    }

    /**
     * Throws a RuntimeException when init has not run, instead of returning a manager from an
     * unstarted SDK.
     */
    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }
}
