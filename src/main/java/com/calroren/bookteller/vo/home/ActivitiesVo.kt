/*
 * Open serializable activity record that nests further ActivitiesVo entries through childList and
 * related BookVo items through books.
 */
package com.calroren.bookteller.vo.home

import com.calroren.bookteller.vo.book.BookVo
import java.io.Serializable

open class ActivitiesVo : Serializable {
    var id: String = ""
    var title: String? = ""
    var cover: String? = ""
    var listcover: String? = ""
    var desc: String = ""
    var shareUrl: String? = ""
    var activityUrl: String? = ""
    var iconImg: String = ""
    var type: Int = 0
    var productId: Int = 0
    /**
     * Both prices are kept as nullable strings and are null by default.
     */
    var price: String? = null
    var books: List<BookVo>? = null
    var childList: List<ActivitiesVo>? = null//子节点
    var discountPrice: String? = null
    var productCode: String? = null
    /**
     * Both time fields are Long values that stay 0 until assigned.
     */
    var activityEndTime: Long = 0
    var clientTime: Long = 0
    var isBuy: Boolean = false
}
