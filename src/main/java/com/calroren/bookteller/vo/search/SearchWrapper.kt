/*
 * Serializable search entry holding an Int type plus book and history lists, both starting empty.
 */
package com.calroren.bookteller.vo.search

import com.calroren.bookteller.vo.book.BookVo
import java.io.Serializable

class SearchWrapper : Serializable {
    var type: Int = 0
    var books: MutableList<BookVo>? = ArrayList()
    var history: MutableList<String>? = ArrayList()
}
