// Stand-in for the Meizu pay SDK's pay progress control (vendor SDK, served by no registry).
package com.meizu.pay.channel.thirdparty;

public interface IPayProcessControl {
    void cancelProcess();
}
