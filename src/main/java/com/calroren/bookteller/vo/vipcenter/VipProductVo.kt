/*
 * Serializable VIP product record whose prices are text, with appleCode the only nullable field.
 */
package com.calroren.bookteller.vo.vipcenter

import java.io.Serializable

open class VipProductVo : Serializable {
    var id: Long = 0
    var name: String = ""
    var days: Int = 0
    /**
     * Stored as text, so parse it before any arithmetic.
     */
    var price: String = ""
    var subscriptImg:String=""
    var firstBuy:Boolean=false
    var discountPrice:String=""
    var des:String=""
    var description:String=""
    var isDiscount = false
    var recommend :Boolean=false
    var appleCode:String?=""
}
