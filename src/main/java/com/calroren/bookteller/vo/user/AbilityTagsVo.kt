package com.calroren.bookteller.vo.user

/**
 * A hobby the baby can have; isSelect when the baby has it.
 */
class AbilityTagsVo {
    var id: Long = 0
    var tagName: String? = null
    var description: String? = null
    var isSelect: Boolean = false
}
