// Stand-in for Umeng push's PushAgent (com.umeng.umsdk:push; see com.umeng.commonsdk.UMConfigure for
// why the served AAR is not used). There is no push service: an alias is never set.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        if (callBack != null) callBack.onMessage(false, "push service not available");
    }
}
