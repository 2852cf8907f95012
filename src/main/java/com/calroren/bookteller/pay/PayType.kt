package com.calroren.bookteller.pay

/**
 * Payment channels, each with a numeric type code and a display label.
 */
enum class PayType(var type: Int, var desc: String) {
    WxPay(1, "微信"), AliPay(2, "支付宝"), HwPay(6, "华为"), MzPay(8, "魅族"), OpPay(9, "OppO"), XmPay(10, "小米"), AliCode(11, "支付宝二维码"), WxCode(12, "微信二维码");
}
