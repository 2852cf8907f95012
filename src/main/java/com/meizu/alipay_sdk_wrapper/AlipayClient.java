/*
 * Starts a payment off the caller's thread and maps its outcome to one of three base-class
 * callbacks. invokePay submits a task to the shared executor that calls AlipayComponentHelper.pay
 * with the charge info's query string. A true result leads to notifySuccess and false to
 * notifyCanceled. An AlipayPayException has its message passed to PayChannelLoger.e and
 * notifyError. All of these callbacks run on a pool thread.
 */
package com.meizu.alipay_sdk_wrapper;

import android.app.Activity;
import android.os.Handler;

import com.meizu.pay_base_channel.PayChannelLoger;
import com.meizu.pay_base_channel.ThirdPartyBaseClient;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AlipayClient extends ThirdPartyBaseClient {

    public static final String TAG = "AlipayClient";

    /**
     * Static, so every client shares one pool, which reuses idle threads and creates new ones when
     * all are busy.
     */
    public static Executor sExecutor = Executors.newCachedThreadPool();

    public AlipayClient(Activity activty, Handler uiHandler, IPayResultListener listener, String chargeInfo) {
        super(activty, uiHandler, listener, chargeInfo);
    }

    @Override
    public void invokePay() {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean success = AlipayComponentHelper.pay(mActivity, mChargeInfo.query);
                    if (success) {
                        notifySuccess();
                    } else {
                        notifyCanceled();
                    }
                } catch (AlipayPayException e) {
                    PayChannelLoger.e(TAG, e.getMessage());
                    notifyError(e.getMessage());
                }

            }
        });
    }
}
