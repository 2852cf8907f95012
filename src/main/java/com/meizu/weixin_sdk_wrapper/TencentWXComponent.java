/*
 * Wraps the WeChat SDK API for one app id. pay first registers the app with WeChat, then copies
 * every field of a WXPayInfo into a PayReq and returns whether sendReq accepted it.
 */
package com.meizu.weixin_sdk_wrapper;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@SuppressWarnings("deprecation")
public class TencentWXComponent {

    public static final String WEIXIN_PACKAGE_NAME = "com.tencent.mm";
    public Activity mActivity;
    public IWXAPI mApi;
    public String mAppid;
    public boolean mTryRegisterToWeixin;

    public TencentWXComponent(Activity activity, String appId) {
        mActivity = activity;
        mAppid = appId;
        mApi = WXAPIFactory.createWXAPI(activity, appId);
    }

    private void tryRegisterToWeiXin() {
        // The flag turns true only when registerApp succeeds, so a failed registration is tried
        // again on the next pay call. TencentWXClient creates a new component for each payment, so
        // each payment attempts registration.
        if (!mTryRegisterToWeixin) {
            mTryRegisterToWeixin = mApi.registerApp(mAppid);
        }
    }

    public boolean isWeixinInstalled() {
        return mApi.isWXAppInstalled();
    }

    public boolean pay(WXPayInfo payInfo) {
        // 在支付之前，如果应用没有注册到微信，应该先调用IWXAPI.registerApp将应用注册到微信
        tryRegisterToWeiXin();
        PayReq req = new PayReq();
        req.appId = payInfo.mAppId;
        req.partnerId = payInfo.mPartnerId;
        req.prepayId = payInfo.mPrepayId;
        req.nonceStr = payInfo.mNonceStr;
        req.timeStamp = payInfo.mTimeStamp;
        req.packageValue = payInfo.mPackageValue;
        req.sign = payInfo.mSign;
        req.extData = payInfo.mExtData;
        boolean result = mApi.sendReq(req);
        return result;
    }


}
