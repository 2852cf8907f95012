/*
 * Search hit with a title, id and cover; model defaults to 0, which is complex mode.
 */
package com.calroren.bookteller.vo.catesearch

import java.io.Serializable

class SearchResultVo() : Serializable {

    var title = ""
    var id = ""
    var cover = ""
    var series :String? = ""
    var model : Int =0//model=1（简单模式），model=0（复杂模式）
}
