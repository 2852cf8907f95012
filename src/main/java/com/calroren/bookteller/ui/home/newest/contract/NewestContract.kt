/*
 * Sets out the roles for the newest-books screen: the view shows a first page or appends more, the
 * presenter loads, and the model fetches a given PageReq.
 */
package com.calroren.bookteller.ui.home.newest.contract

import com.calroren.bookteller.apis.request.PageReq
import com.calroren.bookteller.base.IView
import com.calroren.bookteller.vo.book.BookVo

interface NewestContract {
    interface View : IView {
        fun render(list: List<BookVo>)
        fun renderMore(list: List<BookVo>)
    }
    interface Presenter {
        fun loadData()
    }
    interface Model {
        fun loadData(pageReq: PageReq)
    }
}
