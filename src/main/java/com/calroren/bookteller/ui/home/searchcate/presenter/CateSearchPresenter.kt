/*
 * Drives the category search screen: it asks the model for categories and results, merges the
 * published lists into one row list sorted by type, and tracks which result page to fetch next.
 * Replies reach render or renderMore only after observe() has registered its observers against the
 * view's activity.
 */
package com.calroren.bookteller.ui.home.searchcate.presenter

import androidx.lifecycle.Observer

import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.ui.home.searchcate.contract.CateSearchContract
import com.calroren.bookteller.ui.home.searchcate.model.CateSearchModel
import com.calroren.bookteller.vo.catesearch.CateSearchWrapper
import com.google.gson.Gson

import java.util.ArrayList
import java.util.HashMap

class CateSearchPresenter : BasePresenter<CateSearchContract.View, CateSearchModel>(),
    CateSearchContract.Presenter {

    /**
     * This is the page loadMore requests. It becomes 2 when the first page arrives and rises after
     * each further page, so a first load followed by two loadMore calls requests pages 2 and 3.
     */
    private var pageNo = 1
    private val pageSize = 30
    private val mCate = ArrayList<CateSearchWrapper>()
    private val mData = ArrayList<CateSearchWrapper>()

    init {
        mModel = CateSearchModel()
    }

    override fun observe() {
        mModel.cateData.observe(mView.mActivity(), Observer<List<CateSearchWrapper>> { items ->
            mData.removeAll(mCate)
            mCate.clear()
            items.forEach {
                it.cateBean!!.isSelect = true
            }
            mCate.addAll(items)
            mView.render((mCate + mData).sortedBy {
                it.type
            })
        })
        mModel.resultData.observe(mView.mActivity(), Observer<List<CateSearchWrapper>> {
            mData.clear()
            // The merged list holds the categories plus the first page; for example, 4 categories
            // and 30 books render as 34 rows, with the categories first.
            mData.addAll(mCate)
            mData.addAll(it)
            mView.render(mData.sortedBy {
                it.type
            })
            pageNo = 2
        })

        mModel.moreData.observe(mView.mActivity(), Observer<List<CateSearchWrapper>> { wrappers ->
            mView.renderMore(wrappers.sortedBy { it.type })
            pageNo++
        })
    }

    override fun loadCate() {
        mModel.loadCates()
    }

    override fun loadData() {
        val map = HashMap<String, String>()
        map["pageNo"] = 1.toString()
        map["pageSize"] = pageSize.toString()
        // The view's selected categories travel as a JSON string in the "map" parameter, and this
        // request always asks for page 1.
        val s = Gson().toJson(mView.selectCates())

        map["map"] = s
        mModel.loadResults(map)
    }

    override fun loadMore() {
        val map = HashMap<String, String>()
        map["pageNo"] = pageNo.toString()
        map["pageSize"] = pageSize.toString()
        val s = Gson().toJson(mView.selectCates())
        map["map"] = s
        mModel.loadMoreResults(map)
    }

}
