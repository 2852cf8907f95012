/*
 * Pairs the picture-book and video read types with numeric codes and labels.
 */
package com.calroren.bookteller.ui.detail

enum class UpPositionReadType(var type: Int, var desc: String) {
    Pic(2, "绘本"),
    Video(1, "视频")
}
