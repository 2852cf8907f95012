/*
 * Row kinds for the protect list; each type value selects an adapter layout.
 */
package com.calroren.bookteller.dialog.adapter

enum class ListenProtectType(var type:Int,var desc:String){
    Header(0, "标题"),Item(1, "正常的选项"),Bottom(2,"底部取消")
}
