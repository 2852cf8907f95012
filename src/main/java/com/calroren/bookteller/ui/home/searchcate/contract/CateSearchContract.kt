package com.calroren.bookteller.ui.home.searchcate.contract

import com.calroren.bookteller.base.IView
import com.calroren.bookteller.vo.catesearch.CateSearchWrapper

interface CateSearchContract {
    interface Model {
        fun loadCates()
        fun loadResults(params: Map<String, String>)
        fun loadMoreResults(params: Map<String, String>)
    }

    interface View: IView{
        /**
         * An entry's bean may be null; the adapter skips rows whose bean is null.
         */
        fun render(wrapper: List<CateSearchWrapper>)
        fun renderMore(wrapper: List<CateSearchWrapper>)
        /**
         * The selection is returned as string pairs, the same shape the Model load methods take.
         */
        fun selectCates(): Map<String, String>
    }

    interface Presenter {
        fun loadCate()
        fun loadData()
        fun loadMore()
    }
}
