/*
 * Fills three LiveData holders for observers: search results and hot books come from the IBook
 * API, and history comes from the local database. Each network call is auto-disposed through mView
 * and attaches its observer to mView, so a view must be attached first. Values are posted, so they
 * can be set from a background thread.
 */
package com.calroren.bookteller.ui.home.search.model

import androidx.lifecycle.MutableLiveData
import com.calroren.bookteller.apis.ApiArrayRes
import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.ArrayVo
import com.calroren.bookteller.apis.api.IBook
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.database.DataBaseHelper
import com.calroren.bookteller.ui.home.search.contract.SearchContract
import com.calroren.bookteller.vo.book.BookVo

class SearchModel : BaseModel<SearchContract.View>(), SearchContract.Model {
    /**
     * Each successful call replaces the previous value rather than appending to it.
     */
    var searchResult = MutableLiveData<MutableList<BookVo>>()
    var searchHot = MutableLiveData<MutableList<BookVo>>()
    var history = MutableLiveData<MutableList<String>>()
    /**
     * The param is passed unchanged to IBook.search.
     */
    override fun search(param: Any) {
        retrofit.create(IBook::class.java)
            .search(param)
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object : ApiObserver<ApiObjectRes<ArrayVo<BookVo>>>() {
                override fun success(data: ApiObjectRes<ArrayVo<BookVo>>) {
                    searchResult.postValue(
                        data.data!!.`object`
                    )
                }
            }.attachView(mView))

    }

    override fun searchHot() {
        retrofit.create(IBook::class.java)
            .searchHot()
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object : ApiObserver<ApiArrayRes<BookVo>>() {
                override fun success(data: ApiArrayRes<BookVo>) {
                    // The array is copied into a mutable list.
                    searchHot.postValue(data.data.toMutableList())
                }

            }.attachView(mView))
    }

    override fun searchHistory() {
        val history = DataBaseHelper.searchHistory()
        // Empty history posts nothing, so observers keep their previous value.
        if (history.isNotEmpty()) {
            this.history.postValue(history.toMutableList())
        }
    }
}
