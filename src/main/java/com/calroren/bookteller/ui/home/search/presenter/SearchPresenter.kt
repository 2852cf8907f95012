/*
 * Builds the search screen's list as sections of SearchWrapper objects (history, hot books, search
 * results) fed by three LiveData streams from SearchModel, and re-renders the whole list after
 * each change. The observers registered in observe() share mData and mutate it in place: a result
 * replaces every section, a hot list is appended only while no result is present, and history is
 * always put first. loadData() asks the model for history and hot books, while search() checks the
 * keyword, requests the first page and stores the keyword as history.
 */
package com.calroren.bookteller.ui.home.search.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.calroren.bookteller.R
import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.database.DataBaseHelper
import com.calroren.bookteller.helper.ToastHelper
import com.calroren.bookteller.ui.home.search.contract.SearchContract
import com.calroren.bookteller.ui.home.search.model.SearchModel
import com.calroren.bookteller.vo.search.SearchType
import com.calroren.bookteller.vo.search.SearchWrapper

class SearchPresenter: BasePresenter<SearchContract.View, SearchModel>(), SearchContract.Presenter {

    init {
        mModel = SearchModel()
    }

    override fun observe() {
        // A result emission discards every existing section, so the list becomes a single RESULT
        // section and the category link is hidden.
        mModel.searchResult.observe(mView.mActivity() as LifecycleOwner, Observer {
            mData.clear()

            val searchWrapper = SearchWrapper()
            searchWrapper.type = SearchType.RESULT.type
            searchWrapper.books = it
            mData.add(searchWrapper)

            mView.render(mData)

            mView.hideCateSearchLink(true)
        })

        mModel.searchHot.observe(mView.mActivity() as LifecycleOwner, Observer {
            // Once results are shown, a later hot-list emission is dropped rather than appended
            // below them; otherwise it goes after any history section already present.
            if (mData.any { w -> w.type == SearchType.RESULT.type }) return@Observer
            val searchWrapper = SearchWrapper()
            searchWrapper.type = SearchType.HOT.type
            searchWrapper.books = it
            mData.add(searchWrapper)

            mView.render(mData)

            mView.hideCateSearchLink(false)
        })

        mModel.history.observe(mView.mActivity() as LifecycleOwner, Observer {
            val searchWrapper = SearchWrapper()
            searchWrapper.type = SearchType.HISTORY.type
            searchWrapper.history = it
            // History is inserted at index 0 so it sits above the hot section whichever arrives
            // first; for example, hot then history still gives [HISTORY, HOT].
            mData.add(0, searchWrapper)

            mView.render(mData)
        })
    }

    override fun loadData() {
        mModel.searchHistory()
        mModel.searchHot()
    }

    override fun search() {
        val keyword = mView.keyword()
        // A null or empty keyword ends here with a toast: no request is sent and no history row is
        // written.
        if (keyword.isNullOrEmpty()) {
            ToastHelper.toast(resources.getString(R.string.keyword_can_not_null))
            return
        }

        val params = HashMap<String, Any>()
        params["keyword"] = keyword
        // Every search asks for page 1 with 30 items.
        params["pageNo"] = 1
        params["pageSize"] = 30

        mModel.search(params)

        // record search history
        DataBaseHelper.insertSearchHistory(keyword)
    }

    /**
     * Section list shared by all three observers and passed to render after each change.
     */
    private var mData: ArrayList<SearchWrapper> = ArrayList()
}
