/*
 * Launches the UnionPay SDK payment screen for a transaction number and maps the string it sends
 * back into three callbacks. startPay runs first. The owning activity must then pass its
 * onActivityResult data to handleActivityResult, which reads the "pay_result" extra and picks
 * onSuccess, onError or onCanceled. Here onError and onCanceled do nothing, and onSuccess only
 * sets RESULT_OK and finishes, so a subclass overrides them to act on the result.
 */
package com.meizu.unionpay_sdk_wrapper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.flyme.indpay.process.R;
import com.meizu.pay_base_channel.PayChannelLoger;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class UnionPayComponentHelper {

    public static final String TAG = "UnionPayComponentHelper";
    public static final String PAY_MODE = "00";

    public Activity mActivity;

    public UnionPayComponentHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * 启动支付
     * @param tn 交易流水号
     */
    public void startPay(String tn) {
        // TextUtils.isEmpty covers both null and "", so either one skips the SDK call and reports
        // the server-access error string instead.
        if (TextUtils.isEmpty(tn)) {
            PayChannelLoger.e(TAG, "invoke startPay !!! tn is null string !!!");
            onError(mActivity.getString(R.string.pay_base_channel_access_server_error));
            return;
        }

        UPPayAssistEx.startPayByJAR(mActivity, PayActivity.class, null, null, tn, PAY_MODE);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false only when data is null, and in that case no callback fires; requestCode
        // and resultCode are not consulted.
        boolean handle = true;
        if (null != data) {
            Bundle bundle = data.getExtras();
            String msg = bundle.getString("pay_result");
            // The comparison ignores case, so "SUCCESS" also counts as success. Any value outside
            // the three known words becomes an unknown-error onError.
            if (msg.equalsIgnoreCase("success")) {
                onSuccess(mActivity.getString(R.string.pay_base_channel_pay_success));
            } else if (msg.equalsIgnoreCase("fail")) {
                onError(mActivity.getString(R.string.pay_base_channel_pay_fail));
            } else if (msg.equalsIgnoreCase("cancel")) {
                onCanceled();
            } else {
                onError(mActivity.getString(R.string.pay_base_channel_pay_unknown_error));
            }

        } else {
            PayChannelLoger.w(TAG, "handle activity result data is null!");
            handle = false;
        }

        return handle;
    }

    public void onSuccess(String successMsg) {
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }

    public void onError(String errorMsg) {

    }

    public void onCanceled() {

    }
}
