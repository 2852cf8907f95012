package com.calroren.bookteller.vo.throwscreen

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo

/**
 * A row of the cast dialog: type 1 a found device (itemInfo), 0 a status line.
 */
class ThrowScreenVo {
    var title: String? = null
    var type: Int = 0
    var itemInfo: LelinkServiceInfo? = null
}
