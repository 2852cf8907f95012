/*
 * MVP roles for one level's book list: the presenter pages requests by levelID, and render's
 * isRefresh flag tells a first page from an appended one.
 */
package com.calroren.bookteller.ui.home.enarea.contract

import com.calroren.bookteller.base.IView
import com.calroren.bookteller.vo.book.BookVo

/**
 * 看英语分类详情vp和rv
 */
interface EnContentContract {

    interface View : IView {
        fun levelID(): String
        fun render(isRefresh: Boolean, list: List<BookVo>)
    }

    interface Model {
        fun content(isRefresh: Boolean, param: Any)
    }

    interface Presenter {
        fun loadData()
        fun loadMore()
    }
}
