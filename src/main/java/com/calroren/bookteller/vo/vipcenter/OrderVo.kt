package com.calroren.bookteller.vo.vipcenter

/**
 * An order the server created, to be paid with orderId.
 */
class OrderVo {
    var orderId: String? = null
}
