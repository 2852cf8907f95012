/*
 * Starts a UnionPay payment by passing the charge's query string to UnionPayBridgeActivity as the
 * transaction number. A binder callback then turns the bridge's report into the base client's
 * success, error or cancel notification.
 */
package com.meizu.unionpay_sdk_wrapper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.meizu.pay_base_channel.PayChannelLoger;
import com.meizu.pay_base_channel.ThirdPartyBaseClient;

public class UnionpayClient extends ThirdPartyBaseClient {

    public static final String TAG = "UnionpayClient";

    public UnionpayClient(Activity activity, Handler uiHandler, ThirdPartyBaseClient.IPayResultListener payResultListener, String params) {
        super(activity, uiHandler, payResultListener, params);
    }

    @Override
    public void invokePay() {
        // An empty or null extraMsg is read as a cancel, and a non-empty one as an error carrying
        // that text. errorCode is only logged. onResult reports success without looking at the
        // Bundle, which the bridge sends as null.
        IMzThirdPartPayResponse.Stub callback = new IMzThirdPartPayResponse.Stub() {
            @Override
            public void onError(int errorCode, String extraMsg) throws RemoteException {
                if (!TextUtils.isEmpty(extraMsg)) {
                    PayChannelLoger.e(TAG, "" + errorCode, extraMsg);
                    notifyError(extraMsg);
                } else {
                    PayChannelLoger.e(TAG, "" + errorCode, extraMsg);
                    notifyCanceled();
                }
            }

            @Override
            public void onResult(Bundle data) throws RemoteException {
                notifySuccess();
            }
        };

        MzThirdPartyPayResponse response = new MzThirdPartyPayResponse(callback);

        UnionPayBridgeActivity.startUnionPayActivity(mActivity, mActivity, mChargeInfo.query, response);
    }
}
