package com.calroren.bookteller.vo.user

/**
 * The baby's profile; sex as UserSexType.sex (0 unset), birthday "yyyy-M-d".
 */
class BabyInfoVo {
    var avatar: String? = null
    var nickName: String? = null
    var sex: Int = 0
    var birthday: String? = null
}
