/*
 * Open serializable banner record with optional button fields and a flag for whether login is
 * needed.
 */
package com.calroren.bookteller.vo.home

import java.io.Serializable
import java.util.UUID

open class BannerVo : Serializable {
    /**
     * Each new instance gets a random UUID string as id unless one is assigned.
     */
    var id: String = UUID.randomUUID().toString()
    var title: String = ""
    var cover: String = ""
    var desc: String = ""
    var value: String = ""
    var type: Int = 0
    var isButton:Int=0
    var bgcolor:String=""
    var buttonName: String = ""
    var buttonLink: String = ""
    var needLogin: Boolean = false

}
