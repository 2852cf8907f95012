/*
 * Splits the collected-books screen into view, presenter and model roles: the presenter builds
 * requests from the view's book type and selected ids, the model sends them, and render receives
 * the pages.
 */
package com.calroren.bookteller.ui.mine.bookshelf.collection.contract

import com.calroren.bookteller.base.IView
import com.calroren.bookteller.ui.mine.bookshelf.BookType
import com.calroren.bookteller.vo.book.BookVo

interface CollectContract {
    interface View : IView {
        fun render(isRefresh: Boolean, list: List<BookVo>)
        fun editBookIds(): String
        fun bookType():BookType
    }

    interface Presenter {
        fun loadData()
        fun loadMore()
        fun edit()
        fun delete()
        fun clear()
    }

    interface Model {
        fun collect(isRefresh: Boolean, param: Any)
        fun delete(param: Any)
        fun clear(param: Any)
    }
}
