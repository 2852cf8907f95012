// Stand-in for the Meizu pay SDK's cashier view (vendor SDK, served by no registry).
package com.meizu.flyme.indpay.process.pay.mvp;

import com.meizu.flyme.indpay.process.pay.IndPayDisplayOrderInfo;
import com.meizu.pay.channel.thirdparty.IPayProcess;

public interface IIndPayMainView {
    void showOrder(IndPayDisplayOrderInfo order);

    IPayProcess getProcess();
}
