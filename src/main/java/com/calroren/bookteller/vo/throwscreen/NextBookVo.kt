package com.calroren.bookteller.vo.throwscreen

import java.io.Serializable

/**
 * The book cast next: its video url, or isOpenVip when it needs VIP.
 */
class NextBookVo : Serializable {
    var id: String? = null
    var url: String? = null
    var isOpenVip: Boolean = false
}
