/*
 * Parses the status text returned by an Alipay payment and classifies it. The constructor splits
 * the text on semicolons and copies the brace-wrapped values of resultStatus, result and memo into
 * public fields. The is* checks then compare the status code against fixed constants. getErrorMsg
 * picks a message from a resource table, the memo, or a generic fallback. Parsing failures are
 * swallowed and leave fields null, so unparsed input counts as neither success nor cancel.
 */
package com.meizu.alipay_sdk_wrapper;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.indpay.process.R;

import java.util.HashMap;
import java.util.Map;

public class Result {
    public String mResultStatus = null;
    public String mMemo = null;
    public String mResult = null;
    
    public String mReturnValue;

    public static final String CODE_OP_SUCCESS = "9000";//成功

    public static final String CODE_OP_CANCEL = "6001";//取消

    public static final String CODE_SYSTEM_ERROR = "4000";//系统错误

    public static final String CODE_CANT_PAY_ERROR = "4003";//该用户绑定的支付宝账户被冻结或不允许支付

    public static final String CODE_UNBOUND_ERROR = "4004";//该用户未开通快捷登录

    public static final String CODE_BIND_ERROR = "4005";//该用户的支付宝账户已绑定其他手机号

    public static final String CODE_PAY_ERROR = "4006";//支付失败，原因可能是签名错误，参数无法识别、参数错误

    public static final String CODE_REBIND_ERROR = "4010";//该用户已申请过快捷登陆

    public static final String CODE_WEB_PAY_ERROR = "7001";//在网页版支付过

    /**
     * Status codes that have their own localized message in getErrorMsg; any code absent here
     * falls back to the memo.
     */
    public static final Map<String, Integer> sResultStatus = new HashMap<String, Integer>();

    static {
        sResultStatus.put("4001", R.string.alipay_data_exception);
        sResultStatus.put("6000", R.string.alipay_server_error);
        sResultStatus.put("6002", R.string.alipay_network_request_error);
    }

    public Result(String result) {
        mReturnValue = result;
        parseResult();
    }

    
    private String getContent(String source, String left, String right) {

        int start = source.indexOf(left) + left.length();
        try {
            if (right != null) {
                source = source.substring(start,
                        source.indexOf(right));
            } else {
                source = source.substring(start);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return source;
    }
    
    /**
     * Returns the text between key={ and the first closing brace. For "resultStatus={9000}" the
     * prefix is 14 characters long, so the result is "9000".
     */
    private String gatValue(String content, String key) {  
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(),
                content.indexOf("}"));
    }

    private void parseResult() {
        try {
            // 提取交易状态码
            String[] resultParams = mReturnValue.split(";");

            // resultStatus is tested before result because "resultStatus" also starts with
            // "result"; swapping the branches would store the status part in mResult.
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("resultStatus")) {
                    mResultStatus = gatValue(resultParam, "resultStatus");
                } else if (resultParam.startsWith("result")) {
                    mResult = gatValue(resultParam, "result");
                } else if (resultParam.startsWith("memo")) {
                    mMemo = gatValue(resultParam, "memo");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isOperateSuccess() {
        return CODE_OP_SUCCESS.equals(mResultStatus);
    }
    
    public boolean isOperateCanceled() {
        return CODE_OP_CANCEL.equals(mResultStatus);
    }
    
    public boolean isNeedNotWarnUser() {
        return CODE_SYSTEM_ERROR.equals(mResultStatus) ||
                CODE_CANT_PAY_ERROR.equals(mResultStatus) ||
                CODE_UNBOUND_ERROR.equals(mResultStatus) ||
                CODE_BIND_ERROR.equals(mResultStatus) ||
                CODE_PAY_ERROR.equals(mResultStatus) ||
                CODE_REBIND_ERROR.equals(mResultStatus) ||
                CODE_WEB_PAY_ERROR.equals(mResultStatus);
    }
    
    /**
     * Lookup order is the table entry, then a non-empty memo, then the generic string. A null
     * status finds no table entry, because HashMap accepts a null key without throwing, so it
     * falls through to the memo.
     */
    public String getErrorMsg(Context ctx) {
        Integer strResId = sResultStatus.get(mResultStatus);
        if (strResId != null) {
            return ctx.getString(strResId);
        } else if (!TextUtils.isEmpty(mMemo)){
            return(mMemo);
        } else {
            return ctx.getString(R.string.alipay_unknown_error);
        }
    }
    
}
