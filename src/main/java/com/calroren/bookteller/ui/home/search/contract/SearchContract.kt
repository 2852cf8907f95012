/*
 * Groups the search screen's roles: the view supplies the keyword and renders wrapped results, the
 * model fetches data, and the presenter starts searches and loading.
 */
package com.calroren.bookteller.ui.home.search.contract

import com.calroren.bookteller.base.IView
import com.calroren.bookteller.vo.search.SearchWrapper

interface SearchContract {
    interface View : IView {
        fun keyword():String
        fun hideCateSearchLink(isHide:Boolean)
        fun render(result: List<SearchWrapper>)
    }

    interface Model {
        fun search(param: Any)
        fun searchHistory()
        fun searchHot()
    }

    interface Presenter {
        fun search()
        fun loadData()
    }
}
