package com.calroren.bookteller.vo.book

import java.io.Serializable

/**
 * A book's video: url the Chinese one where the book has one (else in languageCode's language),
 * enUrl the English one when isSwitch.
 */
class VideoVo : Serializable {
    var id: String? = null
    var cover: String? = null
    var url: String? = null
    var enUrl: String? = null
    var isSwitch: Boolean = false
    var languageCode: String? = null
}
