/*
 * Pairs each option with minutes and a label; 0 is off, -1 means after current.
 */
package com.calroren.bookteller.ui.booklisten.detail

enum class ListenProtect(var time: Int, var desc: String) {
    Close(0, "未开启"),
    Current(-1, "播放完当前"),
    Fifteen(15, "15分钟"),
    Thirty(30, "30分钟"),
    Forty(40, "40分钟"),
    Fifty(50, "50分钟");
}
