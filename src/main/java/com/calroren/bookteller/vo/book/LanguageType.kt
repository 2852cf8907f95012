/*
 * Language options, each pairing a code string with a Chinese display label.
 */
package com.calroren.bookteller.vo.book

enum class LanguageType(var code: String, var desc: String) {
    CH("1", "中文"), Pin("pinyin", "拼音"), EN("en", "英文")
}
