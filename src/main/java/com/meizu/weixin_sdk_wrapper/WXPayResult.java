/*
 * Holds the fields of one WeChat payment response and moves them through a Bundle.
 * BaseWXPayEntryActivity calls toBundle to fill its broadcast, and TencentWXClient rebuilds the
 * object with fromBundle. Both directions use the same key constants, so every field survives the
 * round trip.
 */
package com.meizu.weixin_sdk_wrapper;

import android.os.Bundle;

public class WXPayResult {
    public String mExtData;
    public String mPrepayId;
    public String mReturnKey;
    public String mTransaction;
    public String mErrStr;
    public String mOpenId;
    /**
     * TencentWXClient treats zero as success and -2 as a cancel; any other value is an error.
     */
    public int mErrCode;

    public static final String KEY_EXT_DATA = "ext_data";
    public static final String KEY_PREPAY_ID = "prepay_id";
    public static final String KEY_RETURN_KEY = "return_key";
    public static final String KEY_TRANSACTION = "transaction";
    public static final String KEY_ERR_STR = "errStr";
    public static final String KEY_OPEN_ID = "open_id";
    public static final String KEY_ERR_CODE = "err_code";

    public WXPayResult(String extData, String prepayId, String returnKey, String transaction, String errStr, String openId, int errCode) {
        mExtData = extData;
        mPrepayId = prepayId;
        mReturnKey = returnKey;
        mTransaction = transaction;
        mErrStr = errStr;
        mOpenId = openId;
        mErrCode = errCode;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();

        bundle.putString(KEY_EXT_DATA, mExtData);
        bundle.putString(KEY_PREPAY_ID, mPrepayId);
        bundle.putString(KEY_RETURN_KEY, mReturnKey);
        bundle.putString(KEY_TRANSACTION, mTransaction);
        bundle.putString(KEY_ERR_STR, mErrStr);
        bundle.putString(KEY_OPEN_ID, mOpenId);
        bundle.putInt(KEY_ERR_CODE, mErrCode);

        return bundle;
    }

    public static WXPayResult fromBundle(Bundle bundle) {

        String mExtData = bundle.getString(KEY_EXT_DATA);
        String mPrepayId = bundle.getString(KEY_PREPAY_ID);
        String mReturnKey = bundle.getString(KEY_RETURN_KEY);
        String mTransaction = bundle.getString(KEY_TRANSACTION);
        String mErrStr = bundle.getString(KEY_ERR_STR);
        String mOpenId = bundle.getString(KEY_OPEN_ID);
        // A missing key reads as null for the strings and 0 for the error code. A Bundle without
        // err_code is therefore taken as success by TencentWXClient.
        int mErrCode = bundle.getInt(KEY_ERR_CODE);

        WXPayResult result = new WXPayResult(mExtData, mPrepayId, mReturnKey, mTransaction, mErrStr, mOpenId, mErrCode);

        return result;
    }
}
