/*
 * Runs one Alipay SDK payment synchronously and sorts its outcome into three cases. pay
 * URL-decodes the signed order string, passes it to PayTask, and parses the returned text with
 * Result. Status 9000 gives true, and 6001 or any of the seven codes checked by isNeedNotWarnUser
 * gives false. Every other status, and any exception along the way, becomes an AlipayPayException
 * carrying a readable message.
 */
package com.meizu.alipay_sdk_wrapper;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.meizu.flyme.indpay.process.R;

import java.net.URLDecoder;

public class AlipayComponentHelper {
    
    public static final String TAG = "AlipayComponentHelper";
    
    /**
     * @param activity
     * @param sign
     * @return true is user pay succeeded else false.
     * @throws AlipayPayException
     */
    public static boolean pay(Activity activity, String sign) throws AlipayPayException {
        try {
            PayTask payTask = new PayTask(activity);
            String sResult = payTask.pay(URLDecoder.decode(sign, "UTF-8"), true);
            Log.i(TAG, "pay result : " + sResult);
            Result result = new Result(sResult);
            if (result.isOperateSuccess() || result.isOperateCanceled() || result.isNeedNotWarnUser()) {
                return result.isOperateSuccess();
            } else {
                throw new AlipayPayException(result.getErrorMsg(activity));
            }
        } catch (AlipayPayException e) {
            throw e;
        } catch (Exception e) {
            throw new AlipayPayException(activity.getString(R.string.alipay_unknown_error));
        }
    }
    
    public static final void setAlipayInsideEnable(boolean enable, boolean engPkgSign) {
        AlipayInsideConfig.setAlipayInsideConfig(enable, engPkgSign);
    }
}
