// Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common). The served jar (9.3.8, and push 6.0.1)
// holds Java 7 class files without stack map frames, which a JVM's verifier refuses, and push ships
// Android-only native code; so the app runs on this stand-in: set-up answers, nothing is reported.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
