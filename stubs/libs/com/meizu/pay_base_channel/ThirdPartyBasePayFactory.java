// Stand-in for the Meizu pay SDK's channel factory (vendor SDK, served by no registry).
package com.meizu.pay_base_channel;

public abstract class ThirdPartyBasePayFactory {
    public abstract String getChannelName();
}
