// Stands in for com.tencent.mm.sdk.modelbase.BaseResp (old WeChat SDK package, not served): a
// WeChat answer, copied from the served opensdk's.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;
    private final int type;

    public BaseResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        errCode = resp.errCode;
        errStr = resp.errStr;
        transaction = resp.transaction;
        openId = resp.openId;
        type = resp.getType();
    }

    public int getType() {
        return type;
    }
}
