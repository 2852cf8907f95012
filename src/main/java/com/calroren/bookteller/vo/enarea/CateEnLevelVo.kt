/*
 * Serializable group entry carrying header and body colors, a float weight and a mutable list of
 * CateEnLevelChildVo children.
 */
package com.calroren.bookteller.vo.enarea

import java.io.Serializable

class CateEnLevelVo : Serializable {
    var name: String? = ""
    var headerBgColor: String? = ""
    var bgColor: String? = ""
    var fontColor: String? = ""
    var weight: Float = 1.0F
    var twoLevel: MutableList<CateEnLevelChildVo>? = ArrayList()
}
