/*
 * Search list row: type 0 marks a category row (cateBean), and 1 marks a content row (bookBean).
 */
package com.calroren.bookteller.vo.catesearch

import java.io.Serializable

class CateSearchWrapper : Serializable {
    var type :Int = 0//0分类 1内容
    var bookBean : SearchResultVo ? = null//内容
    var cateBean : CateVo? =null
}
