package com.calroren.bookteller.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calroren.pay3rd.constants.PayPlatformType;
import com.calroren.pay3rd.impl.weixin.WXPayPlugin;
import com.calroren.pay3rd.services.PayManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 接收微信支付结果并转交给 WXPayPlugin
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    protected WXPayPlugin mWXPayPlugin = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A plugin registered under WEIXIN that is not a WXPayPlugin fails this cast; a null
        // lookup result makes the next line throw.
        mWXPayPlugin = (WXPayPlugin) PayManager.getInstance().getPayPlugin(PayPlatformType.WEIXIN);
        mWXPayPlugin.handleIntent(getIntent(), this);
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWXPayPlugin.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req){
        Log.d("WX", "weixin send req...");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("WX", "weixin pay onResp:" + resp.errCode);
        // 5: pay response type
        if (mWXPayPlugin != null && resp != null && resp.getType() == 5) {
            try {
                mWXPayPlugin.onResp(resp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs for every response, including ones not forwarded, so the activity lives for a
        // single callback.
        finish();
    }
}
