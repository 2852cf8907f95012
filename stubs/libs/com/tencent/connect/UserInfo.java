// Stand-in for the QQ Connect SDK's profile request (vendor SDK, served by no registry).
// QQ is not there: the request answers as cancelled.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        if (listener != null) listener.onCancel();
    }
}
