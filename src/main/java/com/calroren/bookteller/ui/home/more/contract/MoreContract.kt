/*
 * Declares the three roles of the more-books screen: the view supplies the book id and renders
 * results, the presenter starts loading, and the model loads one page.
 */
package com.calroren.bookteller.ui.home.more.contract

import com.calroren.bookteller.apis.request.PageReq
import com.calroren.bookteller.base.IView
import com.calroren.bookteller.vo.home.ActivitiesVo

interface MoreContract {
    interface View : IView {
        fun bookId(): String

        fun render(more: ActivitiesVo)
    }

    interface Presenter {
        fun getData()
    }

    interface Model {
        fun loadData(pageReq: PageReq)
    }
}
