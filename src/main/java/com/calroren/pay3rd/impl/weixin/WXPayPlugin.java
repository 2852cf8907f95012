/*
 * Turns the server's JSON pay fields into a PayReq and sends it through a WeChat API object
 * created for each payment. The listener and order number stored by pay() wait for onResp, which
 * reports once and then drops the listener. handleIntent only works after pay() has created the
 * API object. Parse errors and rejected sends report -1 at once.
 */
package com.calroren.pay3rd.impl.weixin;

import android.app.Activity;
import android.content.Intent;

import com.calroren.pay3rd.plugin.IPayListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat pay: sends the server's pay request to WeChat; WeChat answers through the app's
 * WXPayEntryActivity, which hands the answer to onResp.
 */
public class WXPayPlugin {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;
    private IPayListener listener;
    private String orderNo;

    /**
     * payInfo: WeChat's app-pay fields (appid, partnerid, prepayid, noncestr, timestamp, package,
     * sign) as JSON.
     */
    public void pay(Activity activity, String payInfo, String orderNo, IPayListener listener) {
        // Stored before parsing so that onResp can report later. A second pay() before the answer
        // arrives replaces the earlier listener and order number.
        this.listener = listener;
        this.orderNo = orderNo;
        // Built on the application context, and the app id is registered with WeChat before the
        // request is sent.
        api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), APP_ID);
        api.registerApp(APP_ID);
        PayReq req = new PayReq();
        // A missing key makes json.get return null and getAsString throw, and JSON that is not an
        // object throws as well; every such case ends in onFailed(-1).
        try {
            JsonObject json = JsonParser.parseString(payInfo).getAsJsonObject();
            req.appId = json.get("appid").getAsString();
            req.partnerId = json.get("partnerid").getAsString();
            req.prepayId = json.get("prepayid").getAsString();
            req.nonceStr = json.get("noncestr").getAsString();
            req.timeStamp = json.get("timestamp").getAsString();
            req.packageValue = json.get("package").getAsString();
            req.sign = json.get("sign").getAsString();
        } catch (Exception e) {
            listener.onFailed(-1);
            return;
        }
        // false means the request did not reach WeChat. On success the result arrives later
        // through onResp.
        if (!api.sendReq(req)) listener.onFailed(-1);
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Before any pay() the api is null and the intent is ignored.
        if (api != null) api.handleIntent(intent, handler);
    }

    /**
     * errCode 0 is paid; anything else (-2 cancelled) fails.
     */
    public void onResp(BaseResp resp) {
        // Answers with no pending payment are ignored. Because the listener is cleared afterwards,
        // a repeated answer reports nothing.
        if (listener == null) return;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) listener.onSuccess(orderNo);
        else listener.onFailed(resp.errCode);
        listener = null;
    }
}
