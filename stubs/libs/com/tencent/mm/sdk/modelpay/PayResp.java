// Stands in for com.tencent.mm.sdk.modelpay.PayResp (old WeChat SDK package, not served): the
// WeChat Pay answer, copied from the served opensdk's PayResp.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;
    public String returnKey;
    public String extData;

    public PayResp(com.tencent.mm.opensdk.modelpay.PayResp resp) {
        super(resp);
        prepayId = resp.prepayId;
        returnKey = resp.returnKey;
        extData = resp.extData;
    }
}
