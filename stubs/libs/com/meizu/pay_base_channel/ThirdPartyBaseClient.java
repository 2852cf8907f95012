// Stand-in for the Meizu pay SDK's channel client base (vendor SDK, served by no registry).
package com.meizu.pay_base_channel;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONObject;

public abstract class ThirdPartyBaseClient {
    public Activity mActivity;
    public Handler mUiHandler;
    public ChargeInfo mChargeInfo;
    private IPayResultListener mListener;

    /** chargeInfo: JSON with "query" (the channel's order data) and "chargeOrderId". */
    public ThirdPartyBaseClient(Activity activity, Handler uiHandler, IPayResultListener listener, String chargeInfo) {
        mActivity = activity;
        mUiHandler = uiHandler;
        mListener = listener;
        mChargeInfo = new ChargeInfo();
        try {
            JSONObject json = new JSONObject(chargeInfo);
            mChargeInfo.query = json.optString("query");
            mChargeInfo.chargeOrderId = json.optString("chargeOrderId");
        } catch (Exception e) {
            mChargeInfo.query = chargeInfo;
        }
    }

    public abstract void invokePay();

    public void notifySuccess() {
        post(() -> mListener.onSuccess());
    }

    public void notifyError(String msg) {
        post(() -> mListener.onError(msg));
    }

    public void notifyCanceled() {
        post(() -> mListener.onCancel());
    }

    public void release() {
        mListener = null;
    }

    /** Results reach the listener on the UI handler, once; none after release. */
    private void post(Runnable r) {
        Runnable once = () -> {
            if (mListener != null) {
                r.run();
                mListener = null;
            }
        };
        if (mUiHandler != null) mUiHandler.post(once); else once.run();
    }

    public static class ChargeInfo {
        public String query;
        public String chargeOrderId;
    }

    public interface IPayResultListener {
        void onSuccess();

        void onError(String msg);

        void onCancel();
    }
}
