/*
 * Checked exception whose message AlipayComponentHelper fills with readable failure text and
 * AlipayClient reports.
 */
package com.meizu.alipay_sdk_wrapper;

public class AlipayPayException extends Exception {

    public AlipayPayException(String message) {
        super(message);
    }

    /**
     * version id for serialization
     */
    public static final long serialVersionUID = 1L;

}
