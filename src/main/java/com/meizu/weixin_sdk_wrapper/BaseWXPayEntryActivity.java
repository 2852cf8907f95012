/*
 * Receives WeChat SDK responses in an activity and rebroadcasts payment results inside the app. A
 * subclass supplies the app id. onCreate and onNewIntent hand the Intent to the SDK, which calls
 * back onReq or onResp. The activity finishes after any response, or when the SDK does not handle
 * the Intent. Payment responses are packed into a WXPayResult Bundle and sent as a broadcast
 * limited to this package. The static helpers let a client register for that broadcast and unpack
 * it with parseResp.
 */
package com.meizu.weixin_sdk_wrapper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.meizu.pay_base_channel.BaseThirdPartyActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@SuppressWarnings("deprecation")
public abstract class BaseWXPayEntryActivity extends BaseThirdPartyActivity implements IWXAPIEventHandler {
    
    public static final String BROADCAST_PAY_RESULT_INTENT = "com.meizu.account.weixin.pay_result";
    public IWXAPI mApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mApi = WXAPIFactory.createWXAPI(this, getAppId());

        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs first so that getIntent matches the Intent now being handled.
        setIntent(intent);

        if (!mApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // 本SDK没请求活动，此函数留空，不做任何处理就行。
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only the payment type carrying a PayResp object is broadcast. Other types, and a
        // payment-type response that is not a PayResp, end in finish with nothing sent.
        int code = resp.getType();
        if (code == 5) { // 微信支付的响应值是5
            if (resp instanceof PayResp) {
                PayResp payResp = (PayResp) resp;
                sendPayResultBroadcast(payResp);
            } else {
                Log.e(BaseWXPayEntryActivity.class.getSimpleName(), "resp not a PayResp!");
            }

        }

        finish();
    }

    private void sendPayResultBroadcast(PayResp payResp) {
        WXPayResult result = new WXPayResult(
                payResp.extData,
                payResp.prepayId,
                payResp.returnKey,
                payResp.transaction,
                payResp.errStr,
                payResp.openId,
                payResp.errCode);

        Intent intent = new Intent(BROADCAST_PAY_RESULT_INTENT);
        intent.putExtras(result.toBundle());
        // setPackage limits delivery to receivers inside this app's own package.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    public abstract String getAppId();

    public static final WXPayResult parseResp(Intent data) {
        // Returns null when the Intent has no extras, so callers must check the result for null.
        if (data.getExtras() != null) {
            return WXPayResult.fromBundle(data.getExtras());
        }

        Log.e(BaseWXPayEntryActivity.class.getSimpleName(), "intent's extras is null!");
        return null;
    }

    public static final void registerPayResultBroadcast(Context context, BroadcastReceiver receiver) {
        try {
            IntentFilter filter = new IntentFilter(BROADCAST_PAY_RESULT_INTENT);
            // From API 33 the not-exported flag keeps other apps from delivering this action to
            // the receiver; older versions use the two-argument call. Exceptions are silently
            // swallowed on both paths.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        } catch (Exception e) {
        }
    }

    public static final void unregisterPayResultBroadcast(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }
}
