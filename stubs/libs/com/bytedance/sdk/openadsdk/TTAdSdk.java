// Stand-in for the Pangle (Bytedance) ad SDK's entry (vendor SDK, served by no registry): init
// answers with the ad manager, whose loaders never have an ad (see TTAdNative).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager init(Context context, TTAdConfig config) {
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
