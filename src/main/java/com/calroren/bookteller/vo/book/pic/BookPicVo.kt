/*
 * Serializable picture-book data; languageCode defaults to "1", which matches LanguageType.CH's
 * code.
 */
package com.calroren.bookteller.vo.book.pic

import java.io.Serializable

class BookPicVo() : Serializable {
    var languageCode = "1"
    var isSwitch: Boolean = false
    var content : List<PicContent>? = null
}
