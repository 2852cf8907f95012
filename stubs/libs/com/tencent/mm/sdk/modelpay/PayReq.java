// Stands in for com.tencent.mm.sdk.modelpay.PayReq (old WeChat SDK package, not served): a
// WeChat Pay request; sent as the served opensdk's PayReq.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
}
