/*
 * Serializable series entry wrapping an optional BookVo with type, title, description and a book
 * count held as text.
 */
package com.calroren.bookteller.vo.series

import com.calroren.bookteller.vo.book.BookVo
import java.io.Serializable

class SeriesWrapper : Serializable {
    var bookVo: BookVo? = null
    var type: Int = 0
    var title: String = ""
    var desc: String = ""//简介
    var bookNum: String = ""
}
