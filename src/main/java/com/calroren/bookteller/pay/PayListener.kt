package com.calroren.bookteller.pay

/**
 * Callback that hands a chosen PayType to the code that performs payment.
 */
interface PayListener {
    fun pay(type: PayType)
}
