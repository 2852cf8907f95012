// Stand-in for the Meizu pay SDK's cashier presenter (vendor SDK, served by no registry).
package com.meizu.flyme.indpay.process.pay.mvp;

import android.app.Activity;

import com.meizu.flyme.indpay.process.pay.IndPayDisplayOrderInfo;
import com.meizu.flyme.indpay.process.usagestats.ChargeUsageCollector;

public interface IIndPayMainPresenter {
    void cancelPay();

    void confirm(Activity activity, String payType);

    double getOrderAmount();

    String getOrderTitle();

    int getOrientation();

    ChargeUsageCollector.UsagePage getPage();

    void destroy();

    IndPayDisplayOrderInfo getPayDisplayInfo();

    void init(IIndPayMainView view);

    void savePayType(IndPayDisplayOrderInfo.IndPayOrderPayType payType);

    void startPay();
}
