/*
 * Serializable login request whose string fields all default to empty and whose integers default
 * to zero.
 */
package com.calroren.bookteller.apis.request

import java.io.Serializable

class LoginReq : Serializable {
    var sex = 0
    var type = 0
    var openId = ""
    var unionId = ""
    var tel = ""
    var code = ""
    var touristId = ""
    var nickName = ""
    var avatar = ""
    var city = ""
    var province = ""
    var country = ""
}
