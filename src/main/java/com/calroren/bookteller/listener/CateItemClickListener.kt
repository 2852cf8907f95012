package com.calroren.bookteller.listener

import com.calroren.bookteller.vo.catesearch.CateVo

interface CateItemClickListener {
    /**
     * 选中结果
     * @param cateVo 选中内容
     */
    fun result(cateVo: CateVo)
}
