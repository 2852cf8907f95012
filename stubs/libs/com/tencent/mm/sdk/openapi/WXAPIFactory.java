// Stands in for com.tencent.mm.sdk.openapi.WXAPIFactory (old WeChat SDK package, not served):
// makes an IWXAPI that hands every call on to the served opensdk's, translating pay requests and
// answers between the two packages.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        final com.tencent.mm.opensdk.openapi.IWXAPI api =
                com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId);
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return api.registerApp(id);
            }

            @Override
            public boolean isWXAppInstalled() {
                return api.isWXAppInstalled();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // The app sends WeChat only pay requests.
                if (!(req instanceof PayReq)) return false;
                PayReq pay = (PayReq) req;
                com.tencent.mm.opensdk.modelpay.PayReq out = new com.tencent.mm.opensdk.modelpay.PayReq();
                out.appId = pay.appId;
                out.partnerId = pay.partnerId;
                out.prepayId = pay.prepayId;
                out.nonceStr = pay.nonceStr;
                out.timeStamp = pay.timeStamp;
                out.packageValue = pay.packageValue;
                out.sign = pay.sign;
                out.extData = pay.extData;
                return api.sendReq(out);
            }

            @Override
            public boolean handleIntent(Intent intent, final IWXAPIEventHandler handler) {
                return api.handleIntent(intent, new com.tencent.mm.opensdk.openapi.IWXAPIEventHandler() {
                    @Override
                    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
                        handler.onReq(new BaseReq());
                    }

                    @Override
                    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
                        handler.onResp(resp instanceof com.tencent.mm.opensdk.modelpay.PayResp
                                ? new PayResp((com.tencent.mm.opensdk.modelpay.PayResp) resp)
                                : new BaseResp(resp));
                    }
                });
            }
        };
    }
}
