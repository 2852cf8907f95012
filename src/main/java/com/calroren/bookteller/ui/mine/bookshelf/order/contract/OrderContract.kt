/*
 * Names the three roles of the bought-books screen: the model fetches, the presenter starts
 * loading, and the view renders the list.
 */
package com.calroren.bookteller.ui.mine.bookshelf.order.contract

import com.calroren.bookteller.base.IView
import com.calroren.bookteller.vo.book.BookVo

interface OrderContract {
    interface Model {
        fun buyed()
    }
    interface View : IView {
        fun render(list :List<BookVo>)
    }
    interface Presenter {
        fun loadData()
    }
}
