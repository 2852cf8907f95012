/*
 * Serializable VIP right that may hold books and nest child rights of its own type, forming a
 * tree.
 */
package com.calroren.bookteller.vo.vipcenter

import com.calroren.bookteller.vo.book.BookVo
import java.io.Serializable

open class VipRightsVo : Serializable {

    var type: Int = 0
    var name: String = ""
    var status: String = ""
    var remark: String? = null
    var bookList: List<BookVo>? = null
    var imgUrl: String = ""
    var jumpPage: String? = null
    /**
     * Starts null, so check it before walking the children.
     */
    var childList: MutableList<VipRightsVo>? = null
}
