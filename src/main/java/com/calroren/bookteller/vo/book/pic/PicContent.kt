package com.calroren.bookteller.vo.book.pic

import java.io.Serializable

/**
 * The pages of a picture book in one language (type = LanguageType code).
 */
class PicContent : Serializable {
    var type: String? = null
    var list: List<BookContentVo>? = null
}
