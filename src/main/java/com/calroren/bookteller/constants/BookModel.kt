package com.calroren.bookteller.constants

/**
 * BookVo.model values; VIP books need a VIP membership (or a watched ad) to open.
 */
enum class BookModel(val code: Int) {
    VIP(3)
}
