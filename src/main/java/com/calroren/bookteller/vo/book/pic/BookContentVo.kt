/*
 * Open serializable content item; each new instance gets a fresh random UUID id unless the id is
 * overwritten.
 */
package com.calroren.bookteller.vo.book.pic

import java.io.Serializable
import java.util.UUID

open class BookContentVo() :Serializable{
    var id: String = UUID.randomUUID().toString()
    var audioUrl = ""
    var coverUrl = ""
    var texts : List<BookTextVo>? = null
}
