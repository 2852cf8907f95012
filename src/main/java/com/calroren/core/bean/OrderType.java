/*
 * Payment kind of an order; UNKNOWN comes first, so its ordinal is zero.
 */
package com.calroren.core.bean;

public enum OrderType {
    UNKNOWN,
    WXPAY,
    ALIPAY
}
