/*
 * Three collectable item kinds, each pairing a numeric type code with a display label.
 */
package com.calroren.bookteller.ui.mine.bookshelf

enum class BookType(type: Int, desc: String) {
    Books(0, "绘本"),
    Listen(1, "听故事"),
    ListenTopic(2, "听故事专题");

    var type: Int = 0
    var desc: String = ""

    init {
        this.type = type
        this.desc = desc
    }
}
