// Stand-in for the QQ Connect SDK's Tencent entry (vendor SDK, served by no registry).
// QQ is not there: login and share answer as cancelled through the IUiListener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private final QQToken qqToken;
    private String openId;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) listener.onCancel();
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) listener.onCancel();
    }

    /** No QQ screen is ever started, so no result of one arrives here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
        qqToken.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return qqToken;
    }
}
