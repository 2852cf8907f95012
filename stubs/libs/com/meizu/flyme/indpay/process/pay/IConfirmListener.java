// Stand-in for the Meizu pay SDK's cashier confirm callback (vendor SDK, served by no registry).
package com.meizu.flyme.indpay.process.pay;

public interface IConfirmListener {
    void onSuccess();

    void onError(int code, String msg);

    void onCancel();
}
