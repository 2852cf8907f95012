/*
 * Each constant pairs an Int code, from 1 to 3, with a display description.
 */
package com.calroren.bookteller.vo.search

/**
 * 检索状态
 */

enum class SearchType(var type: Int, var desc: String) {
    HISTORY(1, "检索历史"),
    HOT(2,"热门搜索"),
    RESULT(3,"搜索结果")
}
