/*
 * Receives a payment's outcome: its order number, or a failure code.
 */
package com.calroren.pay3rd.plugin;

public interface IPayListener {
    void onSuccess(String tradeNo);

    void onFailed(int code);
}
