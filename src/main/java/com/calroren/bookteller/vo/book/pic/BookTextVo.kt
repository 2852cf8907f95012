/*
 * Open serializable text entry with a random UUID id, plus content and pinyin strings.
 */
package com.calroren.bookteller.vo.book.pic

import java.io.Serializable
import java.util.UUID

open class BookTextVo() : Serializable{
    var id: String = UUID.randomUUID().toString()
    var content = ""
    var pinyin = ""
}
