/*
 * Builds paged history requests and turns the model's results into view updates. page holds the
 * number of the next page to request. loadData always asks for page 1. A first-page result resets
 * page to 2, and each later result advances it by one. Both streams are observed with the view's
 * activity as lifecycle owner.
 */
package com.calroren.bookteller.ui.mine.bookshelf.lookhistory.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.ui.mine.bookshelf.lookhistory.contract.HistoryContract
import com.calroren.bookteller.ui.mine.bookshelf.lookhistory.model.LookHistoryModel
import com.calroren.bookteller.vo.book.BookVo

class LookHistoryPresenter :BasePresenter<HistoryContract.View,LookHistoryModel>(),HistoryContract.Presenter{

    init {
        mModel = LookHistoryModel()
    }

    /**
     * For example, after the first load page is 2, so loadMore sends pageNo 2. When that page
     * arrives, page becomes 3.
     */
    private var page = 1

    override fun observe() {
        mModel.content.observe(mView.mActivity() as LifecycleOwner, Observer<List<BookVo>> { t ->
            page = 2
            mView.render(true,t!!)
        })
        mModel.more.observe(mView.mActivity() as LifecycleOwner, Observer<List<BookVo>> { t ->
            page ++
            mView.render(false,t!!)
        })
    }

    override fun loadData() {
        val paramsMap = HashMap<String,Any>()
        paramsMap["pageNo"] = 1
        // 30 is also the size the fragment compares against to decide whether more pages remain.
        paramsMap["pageSize"] = 30
        paramsMap["bookType"] = mView.bookType().type
        mModel.history(true,paramsMap)
    }

    override fun loadMore() {
        val paramsMap = HashMap<String,Any>()
        paramsMap["pageNo"] = page
        paramsMap["pageSize"] = 30
        paramsMap["bookType"] = mView.bookType().type

        mModel.history(false,paramsMap)
    }

}
