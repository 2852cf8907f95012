// Stand-in for the Meizu pay SDK's pay channel kinds (vendor SDK, served by no registry).
package com.meizu.pay.channel.thirdparty;

public enum ThirdPartyChargeType {
    ALIPAY, UNIONPAY, WEIXIN
}
