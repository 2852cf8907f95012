/*
 * Serializable record of one item's text, image sources and flags, where every field starts
 * non-null and type starts at 1.
 */
package com.calroren.bookteller.vo.user

import java.io.Serializable

class MineItemVo : Serializable {

    var description: String = ""
    var isLocal: Boolean = false
    var isLogin: Boolean = false
    var isVipItem: Boolean = false
    var localRes: Int = 0
    var title: String = ""
    var imageUrl: String = ""
    var path: String = ""
    var type: Int = 1
}
