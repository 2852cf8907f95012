// Stand-in for the Meizu pay SDK's cashier pay callback (vendor SDK, served by no registry).
package com.meizu.flyme.indpay.process.pay.sdk;

import com.meizu.flyme.indpay.process.pay.IndPayDisplayOrderInfo;

public interface IDoIndPayListener {
    void onCancel();

    void onError(int code, String msg);

    void onShow(IndPayDisplayOrderInfo order);

    void onSuccess();
}
