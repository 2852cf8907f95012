/*
 * Holds payment failure codes from -1 to -6 with matching user-facing messages, all as
 * compile-time constants on the companion and none on instances. @Keep on both the class and its
 * companion keeps these names reachable from outside.
 */
package com.meizu.mstore.sdk.pay

import androidx.annotation.Keep

@Keep
class PayResult {
    @Keep
    companion object {
        /**
         * 无法联网
         */
        const val CODE_ERROR_NETWORK_DISCONNECTED = -1
        /**
         * Each MSG_ constant is the text shown for the CODE_ constant with the same suffix
         * declared just above it.
         */
        const val MSG_ERROR_NETWORK_DISCONNECTED = "无法连接网络，请检查网络设置"

        /**
         * 用户取消支付
         */
        const val CODE_ERROR_USER_CANCEL = -2
        const val MSG_ERROR_USER_CANCEL = "用户取消支付"

        /**
         * 请求预支付订单id出错
         */
        const val CODE_ERROR_PREPAY_ORDER_ERROR = -3
        const val MSG_ERROR_PREPAY_ORDER_ERROR = "获取预支付订单失败"

        /**
         * 支付SDK检查签名失败
         */
        const val CODE_ERROR_CHECK_SIGN_FAILED = -4
        const val MSG_ERROR_CHECK_SIGN_FAILED = "支付SDK检查订单签名失败"

        /**
         * 没有读取手机状态信息的权限
         */
        const val CODE_ERROR_READ_PHONE_STATE_NO_PERMISSION = -5
        const val MSG_ERROR_READ_PHONE_STATE_NO_PERMISSION = "无法读取手机状态信息"

        /**
         * 未知错误
         */
        const val CODE_ERROR_UNDEFINED = -6
        const val MSG_ERROR_UNDEFINED = "未知错误"
    }
}
