/*
 * Serializable holder for a QQ user's profile fields, where every field defaults to an empty
 * string rather than null.
 */
package com.calroren.bookteller.vo.user.login

import java.io.Serializable

class QQUserInfo:Serializable{
    
    var openId: String=""
    var nickname: String=""
    /** 性别 */
    var gender: String=""
    /** 省份（non-nullable） */
    var province: String=""
    /** 城市（non-nullable） */
    var city: String=""
    /** 头像URL */
    var figureurl_qq_2: String=""
}
