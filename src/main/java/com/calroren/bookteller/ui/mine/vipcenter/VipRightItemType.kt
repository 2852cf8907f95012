/*
 * Enumerates list item kinds, pairing each with a numeric type and a label.
 */
package com.calroren.bookteller.ui.mine.vipcenter

enum class VipRightItemType(var type:Int, var  desc:String) {
    Button(1,"按钮"),Title(2,"标题"),BookWithIconAndTitle(3,"icon+标题+绘本"),Grid(4,"空格")
}
