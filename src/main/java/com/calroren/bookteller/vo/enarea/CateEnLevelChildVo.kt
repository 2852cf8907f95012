/*
 * Serializable holder for one child entry: id, name, colors and a selection flag.
 */
package com.calroren.bookteller.vo.enarea

import java.io.Serializable

class CateEnLevelChildVo : Serializable {
    var id: String = ""
    var name: String = ""
    var bgColor: String = ""
    var fontColor: String = ""
    var select:Boolean=false
}
