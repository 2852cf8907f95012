/*
 * Selectable category with a name and code; tagVOS holds nested child categories.
 */
package com.calroren.bookteller.vo.catesearch

import java.io.Serializable

class CateVo() : Serializable{
    var name = ""
    var code = ""
    var isSelect: Boolean = false
    var tagVOS :List<CateVo>? = null
}
