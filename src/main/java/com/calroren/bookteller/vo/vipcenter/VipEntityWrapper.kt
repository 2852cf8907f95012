/*
 * Groups product and rights lists, a type code and tips, and both lists start empty, not null.
 */
package com.calroren.bookteller.vo.vipcenter

import java.io.Serializable

/**
 *vip中心列表的包装
 */
class VipEntityWrapper :Serializable {
    var type:Int = 0
    var vips:List<VipProductVo> = ArrayList()
    var rights:List<VipRightsVo> = ArrayList()
    var tips=""
}
