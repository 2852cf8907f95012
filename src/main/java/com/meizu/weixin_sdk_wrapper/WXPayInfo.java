/*
 * Parses a payment parameters JSON string into the fields a WeChat PayReq needs. It also stores
 * the charge order id, which comes from the caller and not from the JSON.
 */
package com.meizu.weixin_sdk_wrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayInfo {

    public static final String PARAM_APP_ID = "appid";
    public static final String PARAM_PARTNER_ID = "partnerid";
    /**
     * 预支付订单
     */
    public static final String PARAM_PREPAY_ID = "prepayid";
    /**
     * 随机串，防重发
     */
    public static final String PARAM_NONCE_STR = "noncestr";
    /**
     * 时间戳，防重发
     */
    public static final String PARAM_TIME_STAMP = "timestamp";
    /**
     * 商家根据财付通文档填写的数据和签名
     */
    public static final String PARAM_PACKAGE_VALUE = "package";
    /**
     * 商家根据微信开放平台文档对数据做的签名
     */
    public static final String PARAM_SIGN = "sign";

    public static final String PARAM_EXT_DATA = "extData";

    public String mAppId;
    public String mPartnerId;
    public String mPrepayId;
    public String mNonceStr;
    public String mTimeStamp;
    public String mPackageValue;
    public String mSign;
    public String mExtData;
    public String mChargeOrderId;

    public WXPayInfo(String chargeOrderId, String jsonStr) throws JSONException {
        // Throws JSONException if jsonStr is not a JSON object or if any key other than extData is
        // missing. getString also turns non-string values into text, so a numeric timestamp 12345
        // becomes "12345". extData is optional and stays null when absent.
        JSONObject json = new JSONObject(jsonStr);
        mAppId = json.getString(PARAM_APP_ID);
        mPartnerId = json.getString(PARAM_PARTNER_ID);
        mPrepayId = json.getString(PARAM_PREPAY_ID);
        mNonceStr = json.getString(PARAM_NONCE_STR);
        mTimeStamp = json.getString(PARAM_TIME_STAMP);
        mPackageValue = json.getString(PARAM_PACKAGE_VALUE);
        mSign = json.getString(PARAM_SIGN);
        mExtData = json.has(PARAM_EXT_DATA) ? json.getString(PARAM_EXT_DATA) : null;
        mChargeOrderId = chargeOrderId;
    }
}
