/*
 * Starts the H5 payment by reading the page URL and referer from the charge info JSON and
 * launching WxH5PayActivity, then maps that activity's single callback back onto the base client's
 * notify methods. invokePay runs parseData first, and the callback object holds the client only
 * weakly.
 */
package com.meizu.pay.wxh5_sdk_wrapper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.meizu.flyme.indpay.process.R;
import com.meizu.pay_base_channel.PayChannelLoger;
import com.meizu.pay_base_channel.ThirdPartyBaseClient;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class WxH5PayClient extends ThirdPartyBaseClient {
    public static final String TAG = "WxH5PayClient";

    public String mUrl;
    public String mReferer;

    public WxH5PayClient(Activity activity, Handler timeoutHandler, IPayResultListener listener, String chargeInfo) {
        super(activity, timeoutHandler, listener, chargeInfo);
    }

    private void parseData() {
        try {
            // A missing mweb_url throws and leaves mUrl null, which invokePay reports as a server
            // error; a missing url_referer uses a fixed default instead.
            JSONObject object = new JSONObject(mChargeInfo.query);
            mUrl = object.getString("mweb_url");
            mReferer = object.optString("url_referer");
            if (TextUtils.isEmpty(mReferer)) {
                mReferer = "https://pay.example";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void invokePay() {
        parseData();
        if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mReferer)) {
            PayChannelLoger.e(TAG, "url or referer is null!");
            notifyError(mActivity.getString(R.string.pay_base_channel_access_server_error));
            return;
        }

        // The weak reference lets the client be collected while the activity runs; its callbacks
        // then do nothing.
        MzThirdPartyPayResponse response = new MzThirdPartyPayResponse(new WeakRefResponse(this));

        Intent intent = WxH5PayActivity.getStartIntent(mActivity, mUrl, mReferer, response);
        mActivity.startActivity(intent);
    }

    public static class WeakRefResponse extends IMzThirdPartPayResponse.Stub {
        public WeakReference<WxH5PayClient> mClientRef;

        public WeakRefResponse(WxH5PayClient client) {
            mClientRef = new WeakReference<WxH5PayClient>(client);
        }

        @Override
        public void onError(int code, String desc) throws RemoteException {
            WxH5PayClient client = mClientRef.get();
            if (client != null) {
                // The activity sends code 0 for both errors and cancels, so the description
                // decides: a text such as the timeout message gives notifyError, while the null
                // from onDestroy gives notifyCanceled.
                if (!TextUtils.isEmpty(desc)) {
                    PayChannelLoger.e(TAG, "" + code, desc);
                    client.notifyError(desc);
                } else {
                    PayChannelLoger.e(TAG, "" + code, desc);
                    client.notifyCanceled();
                }
            }
        }

        @Override
        public void onResult(Bundle bundle) throws RemoteException {
            WxH5PayClient client = mClientRef.get();
            if (client != null) {
                client.notifySuccess();
            }
        }
    }
}
