/*
 * Links the history screen's parts: the view gives the book type and draws pages, the presenter
 * starts loads, and the model fetches them.
 */
package com.calroren.bookteller.ui.mine.bookshelf.lookhistory.contract

import com.calroren.bookteller.base.IView
import com.calroren.bookteller.ui.mine.bookshelf.BookType
import com.calroren.bookteller.vo.book.BookVo

interface HistoryContract {

    interface Model {
        fun history(isRefresh:Boolean,param:Any)
    }

    interface Presenter {
        fun loadData()
        fun loadMore()
    }

    interface View : IView {
        fun bookType(): BookType

        fun render(isRefresh:Boolean,list: List<BookVo>)

    }

}
