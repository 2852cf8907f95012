// Stand-in for the Meizu pay SDK's app-store pay controller (obfuscated name) (vendor SDK, served by no registry).
// The app store answers unpaid.
package com.meizu.mstore.sdk.pay.a;

import android.app.Activity;

import com.meizu.mstore.sdk.pay.IPayResultListener;
import com.meizu.mstore.sdk.pay.PayInfo;
import com.meizu.mstore.sdk.pay.PayResult;

public class b {
    public b(String appKey, Activity activity) {
    }

    /** No order is ever paid: answers that the user cancelled. */
    public void a(PayInfo payInfo, IPayResultListener listener) {
        listener.onFailed(PayResult.CODE_ERROR_USER_CANCEL, PayResult.MSG_ERROR_USER_CANCEL);
    }
}
