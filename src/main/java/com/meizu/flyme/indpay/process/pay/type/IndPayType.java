/*
 * Maps each recharge channel to a numeric channel id and a third-party type string. The adapter
 * compares parsed pay-type ids against getChannelId to find the WeChat-based channels.
 */
package com.meizu.flyme.indpay.process.pay.type;

/**
 * 充值类型定义
 */
public enum IndPayType {
	EXT_NOWPAY_WX(35 ,"NOWPAY"),

	//微信支付-Tencent
	EXT_TENCENT_WX(32 , "WEIXIN"),

	//微信支付-H5
	EXT_H5_WX(3211, "WX_H5"),

	//支付宝支付
	EXT_ALIPAY(11, "WAP_CLIENTALIPAY"),
	//支付宝支付
	EXT_ALIPAY_WAP(13, "WAP_CLIENTALIPAY"),

	//银联支付
	EXT_UNIONPAY(37, "UNION_PAY_CLIENT");

	public int mChannelId;
	public String mThirdPartyType;


	IndPayType( int channelId, String type) {
		mChannelId = channelId;
		mThirdPartyType = type;
	}

	public int getChannelId() {
		return mChannelId;
	}

	public String getThirdPartyType() {
		return mThirdPartyType;
	}
}
