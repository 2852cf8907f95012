/*
 * Declares the view, model and presenter roles for a bestseller book list: the presenter loads
 * data, and the view renders a first page or appends later ones.
 */
package com.calroren.bookteller.ui.home.bestsell.contract

import com.calroren.bookteller.base.IView
import com.calroren.bookteller.vo.book.BookVo

interface CateBestsellContract {
    interface View : IView {
        /**
         * Supplies the languageCode value the presenter puts into each request.
         */
        fun language():String
        fun render(list: List<BookVo>)
        fun renderMore(list: List<BookVo>)
    }

    interface Model {
        fun loadData(params: Map<String, Any>)
    }

    interface Presenter {
        fun loadData()
    }
}
