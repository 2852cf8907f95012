/*
 * Fetches category filters and paged search results from the ICate service and publishes them
 * through three LiveData fields for the presenter to observe. Each load clears its own buffer,
 * wraps every returned item in a CateSearchWrapper tagged by type, and posts that buffer once the
 * reply code matches. Category, first-page and next-page loads keep separate buffers and LiveData,
 * so one kind of load never replaces another's list.
 */
package com.calroren.bookteller.ui.home.searchcate.model

import androidx.lifecycle.MutableLiveData

import com.calroren.bookteller.apis.ApiArrayRes
import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.PageVo
import com.calroren.bookteller.apis.api.ICate
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.ui.home.searchcate.contract.CateSearchContract
import com.calroren.bookteller.vo.catesearch.CateSearchWrapper
import com.calroren.bookteller.vo.catesearch.CateVo
import com.calroren.bookteller.vo.catesearch.SearchResultVo

class CateSearchModel : BaseModel<CateSearchContract.View>(), CateSearchContract.Model {

    val cateData = MutableLiveData<List<CateSearchWrapper>>()
    val resultData = MutableLiveData<List<CateSearchWrapper>>()
    val moreData = MutableLiveData<List<CateSearchWrapper>>()

    /**
     * These are the backing lists posted as LiveData values; each load reuses and clears its own
     * one, so the posted value is this same list instance, not a copy.
     */
    private val mMore = ArrayList<CateSearchWrapper>()
    private val mCate = ArrayList<CateSearchWrapper>()
    private val mData = ArrayList<CateSearchWrapper>()


    override fun loadCates() {
        // The buffer is cleared when the call starts, before the reply arrives.
        mCate.clear()
        retrofit.create(ICate::class.java)
            .cateSearchCates()
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object :
                ApiObserver<ApiArrayRes<CateVo>>() {
                override fun success(data: ApiArrayRes<CateVo>) {
                    // Only code "100000" fills and posts the buffer; any other code posts nothing,
                    // so observers keep their previous value.
                    when (data.code) {
                        "100000" -> {
                            // A null data array still posts the emptied buffer, so observers
                            // receive an empty category list.
                            data.data?.forEach {
                                val wrapper = CateSearchWrapper()
                                // Type 1 marks a category row; the presenter sorts by type, so
                                // these come before type-2 book rows.
                                wrapper.type = 1
                                wrapper.cateBean = it
                                mCate.add(wrapper)
                            }
                            cateData.postValue(mCate)

                        }
                    }
                }
            })
    }

    override fun loadResults(params: Map<String, String>) {
        mData.clear()
        retrofit.create(ICate::class.java)
            .cateSearchResult(params)
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object :
                ApiObserver<ApiObjectRes<PageVo<SearchResultVo>>>() {
                override fun success(data: ApiObjectRes<PageVo<SearchResultVo>>) {
                    when (data.code) {
                        "100000" -> {
                            // A null page or list here throws a NullPointerException at this line
                            // instead of posting an empty list.
                            data.data!!.list!!.forEach {
                                val wrapper = CateSearchWrapper()
                                wrapper.type = 2
                                wrapper.bookBean = it
                                mData.add(wrapper)
                            }
                            resultData.postValue(mData)

                        }
                    }
                }
            })
    }

    /**
     * This makes the same request as loadResults, but it fills its own buffer and posts to
     * moreData, so an appended page does not replace the first page held in resultData.
     */
    override fun loadMoreResults(params: Map<String, String>) {
        mMore.clear()
        retrofit.create(ICate::class.java)
            .cateSearchResult(params)
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object :
                ApiObserver<ApiObjectRes<PageVo<SearchResultVo>>>() {
                override fun success(data: ApiObjectRes<PageVo<SearchResultVo>>) {
                    when (data.code) {
                        "100000" -> {
                            data.data!!.list!!.forEach {
                                val wrapper = CateSearchWrapper()
                                wrapper.type = 2
                                wrapper.bookBean = it
                                mMore.add(wrapper)
                            }
                            moreData.postValue(mMore)

                        }
                    }
                }
            })
    }
}
