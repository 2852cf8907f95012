// Stand-in for the Meizu pay SDK's pay progress callback (vendor SDK, served by no registry).
package com.meizu.pay.channel.thirdparty;

public interface IPayProcess {
    void onFinish();

    void onProcessing(String message);

    void onStart(IPayProcessControl control, boolean cancelable);
}
