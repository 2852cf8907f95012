package com.calroren.bookteller.listener

interface StringResListener {
    /**
     * 输出结果
     * @param result 内容
     */
    fun result(result:String)
}
