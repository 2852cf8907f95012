/*
 * Declares the three roles of the listen-book detail screen: a Model that sends detail,
 * recommendation, collect and share requests, a View that supplies the book id and shows results,
 * and a Presenter that the view drives.
 */
package com.calroren.bookteller.ui.booklisten.detail.contract

import com.calroren.bookteller.base.IView
import com.calroren.bookteller.vo.book.BookVo

interface ListenDetailContract {


    interface Model {
        fun detail(bookId: String)
        fun recommend(param: Any)
        fun collect(param: Any)
        fun cancelCollect(param: Any)
        fun share(bookId: String)
    }

    interface View : IView {
        fun bookId(): String
        fun render(bookVo: BookVo)
        fun recommend(list: List<BookVo>)
        fun collectRes(collect: Boolean)
        fun isCollect():Boolean
        fun setProtectFinish()
    }

    interface Presenter {
        fun loadData()
        fun recommend()
        fun collect()
        fun protect()
        fun share()
    }

}
