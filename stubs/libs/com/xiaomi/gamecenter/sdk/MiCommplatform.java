// Stand-in for the Xiaomi game-centre SDK's MiCommplatform (vendor SDK, served by no registry).
// Init succeeds; nobody is ever signed in (login answers the SDK's cancel code); pay always answers
// unpaid (the SDK's pay-cancel code). There is no paid path.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
    /** The SDK's codes: init success, login cancelled, pay cancelled. */
    static final int INIT_SUCCESS = 0;
    static final int LOGIN_CANCEL = -12;
    static final int PAY_CANCEL = -18004;

    private static final MiCommplatform INSTANCE = new MiCommplatform();

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        if (listener != null) listener.finishInitProcess(INIT_SUCCESS, "init success");
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public boolean isLogged() {
        return false;
    }

    public void setAlertDialogDisplay(boolean display) {
    }

    public void setToastDisplay(boolean display) {
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener, int loginType, String accountType, String uid) {
        if (listener != null) listener.finishLoginProcess(LOGIN_CANCEL, null);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        if (listener != null) listener.finishPayProcess(PAY_CANCEL, "pay cancelled");
    }
}
