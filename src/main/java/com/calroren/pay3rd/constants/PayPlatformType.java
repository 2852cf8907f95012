/*
 * Pay platforms that PayManager.getPayPlugin can be asked about.
 */
package com.calroren.pay3rd.constants;

public enum PayPlatformType {
    ALIPAY, WEIXIN
}
