/*
 * Runs a WeChat payment and turns the broadcast result into the base client's notifications.
 * invokePay registers the result receiver once and parses the charge query into a WXPayInfo. It
 * sends that info through a new TencentWXComponent and, if the send is accepted, remembers the
 * info and the time. The receiver matches an incoming result to the pending info by prepay id and
 * passes it to onWXPayResult. release unregisters the receiver only if it was registered.
 */
package com.meizu.weixin_sdk_wrapper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meizu.flyme.indpay.process.R;
import com.meizu.pay_base_channel.PayChannelLoger;
import com.meizu.pay_base_channel.ThirdPartyBaseClient;

public class TencentWXClient extends ThirdPartyBaseClient {

    public static final String TAG = "TencentWXClient";

    public WXPayInfo mWaitWXPayInfo;
    /**
     * Elapsed-realtime of the last accepted send, which onWXPayResult uses to judge whether a
     * failure came back quickly.
     */
    public long mLastInvokePayTime = 0;
    /**
     * 是否已经重试过
     */
    public boolean mHadRetry = false;
    /**
     * 是否已注册微信支付结果广播
     */
    public boolean mRegisterBroadcast = false;

    public TencentWXClient(Activity activity, Handler uiHandler, ThirdPartyBaseClient.IPayResultListener payResultListener, String params) {
        super(activity, uiHandler, payResultListener, params);
    }

    @Override
    public void invokePay() {
        try {
            tryRegisterBroadcast();

            WXPayInfo wxPayInfo = new WXPayInfo(mChargeInfo.chargeOrderId, mChargeInfo.query);
            // 调用TencentWXComponent对接第三方
            TencentWXComponent component = new TencentWXComponent(mActivity, wxPayInfo.mAppId);
            if (!component.pay(wxPayInfo)) {
                notifyError("weixn");
            } else {
                mWaitWXPayInfo = wxPayInfo;
                mLastInvokePayTime = SystemClock.elapsedRealtime();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a JSONException from a malformed query, ends with the
            // server-access error.
            notifyError(mActivity.getString(R.string.pay_base_channel_access_server_error));
        }
    }

    @Override
    public void release() {
        super.release();
        if (mRegisterBroadcast) {
            mRegisterBroadcast = false;
            BaseWXPayEntryActivity.unregisterPayResultBroadcast(mActivity, mWXPayResultReceiver);
        }
    }

    public void tryRegisterBroadcast() {
        if (!mRegisterBroadcast) {
            mRegisterBroadcast = true;
            BaseWXPayEntryActivity.registerPayResultBroadcast(mActivity, mWXPayResultReceiver);
        }
    }


    private void onWXPayResult(WXPayInfo wxPayInfo, WXPayResult result) {
        if (result.mErrCode == 0) {
            notifySuccess();
        } else if (result.mErrCode == -2) {
            PayChannelLoger.e(TAG, "" + result.mErrCode, result.mErrStr);
            notifyCanceled();
        } else {
            String errorMsg;
            // A retry happens only when the result has no error text, mHadRetry is still false and
            // the result came within 2000 ms of the last send. A send at 10000 ms answered at
            // 11500 ms gives 1500 and retries; one answered at 12500 ms gives 2500 and reports the
            // error. mHadRetry is never reset, so a client retries at most once.
            boolean retry = false;
            if (!TextUtils.isEmpty(result.mErrStr)) {
                errorMsg = result.mErrStr;
            } else {
                errorMsg = mActivity.getString(R.string.weixin_unknown_error);
                //没有错误信息，并且重试一次成功的概率大的情况下，重试一次
                retry = !mHadRetry && Math.abs(SystemClock.elapsedRealtime() - mLastInvokePayTime) < 2000;
            }
            if (retry) {
                PayChannelLoger.e(TAG, "retry for wx pay");
                mHadRetry = true;
                // The resend runs 1000 ms later on the UI handler, after the receiver has cleared
                // mWaitWXPayInfo, and the new invokePay sets it again.
                mUiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        invokePay();
                    }
                }, 1000);

            } else {
                notifyError(errorMsg);
            }

            PayChannelLoger.e(TAG, "errorCode:" + result.mErrCode + ",errorMsg:" + errorMsg);
        }
    }

    public BroadcastReceiver mWXPayResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Results are ignored unless a send is pending and its prepay id equals the result's.
            // Clearing mWaitWXPayInfo afterwards makes a repeated broadcast for the same payment a
            // no-op.
            if (mWaitWXPayInfo != null && mWaitWXPayInfo.mPrepayId != null) {
                WXPayResult result = BaseWXPayEntryActivity.parseResp(intent);
                if (result != null && mWaitWXPayInfo.mPrepayId.equals(result.mPrepayId)) {
                    onWXPayResult(mWaitWXPayInfo, result);
                    mWaitWXPayInfo = null;
                }
            }
        }
    };
}
