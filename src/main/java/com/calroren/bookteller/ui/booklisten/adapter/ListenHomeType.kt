/*
 * Maps each home layout section kind to an integer type code; desc is never stored.
 */
package com.calroren.bookteller.ui.booklisten.adapter

/**
 * 用于排版
 */
enum class ListenHomeType(var type: Int, desc: String?) {
    Banner(1, "轮播图"),
    Grid(2, "空格"),
    Topic(13, "专题模板"),
    BigWithGrid(6, "长图+宫格"),
    HorizontalList(12, "横版绘本列表"),
    VerticalList(11, "竖版绘本列表")
}
