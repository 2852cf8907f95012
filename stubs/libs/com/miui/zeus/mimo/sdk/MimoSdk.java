// Stand-in for the Xiaomi Mimo ad SDK's entry (vendor SDK, served by no registry): init answers
// success; no ad is ever available (see AdWorkerFactory).
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

public class MimoSdk {
    public static void init(Context context, String appId, String appKey, String appToken, IMimoSdkListener listener) {
        if (listener != null) listener.onSdkInitSuccess();
    }

    public static void setDebug(boolean debug) {
    }
}
