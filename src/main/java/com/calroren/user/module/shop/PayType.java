package com.calroren.user.module.shop;

/**
 * PayWayDialog never selects UNKNOWN; it starts every dialog on ALIPAY.
 */
public enum PayType {
    UNKNOWN,
    ALIPAY,
    WXPAY,
}
