package com.calroren.bookteller.constants

/**
 * LoginReq.type: how the user signs in or which account is bound or released.
 */
enum class LoginType(val type: Int) {
    PHONE(0), WECHAT(1), QQ(2), XiaoMi(3)
}
