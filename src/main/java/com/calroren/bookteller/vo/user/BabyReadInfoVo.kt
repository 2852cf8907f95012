/*
 * Serializable holder for reading totals.
 */
package com.calroren.bookteller.vo.user

import java.io.Serializable
import java.util.UUID

open class BabyReadInfoVo : Serializable {
    var id :String
    var todayTime: Int = 0   ///今日阅读
    var allTime:Long = 0    ////总时间
    var bookCount:Int = 0 // 总本量
    init {
        // Each new instance gets a random UUID as its id.
        this.id = UUID.randomUUID().toString()
    }
}
