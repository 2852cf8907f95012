/*
 * Payment channels; ordinals run UNKNOWN 0, ALIPAY 1, WXPAY 2.
 */
package com.calroren.core.constant;

public enum PayType {
    UNKNOWN, ALIPAY, WXPAY
}
