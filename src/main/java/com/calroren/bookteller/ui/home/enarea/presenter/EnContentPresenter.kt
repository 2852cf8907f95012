/*
 * Loads a level's books 30 at a time: loadData refreshes from page 1, and loadMore asks for the
 * number held in page, which the observers advance only when a result arrives.
 */
package com.calroren.bookteller.ui.home.enarea.presenter

import androidx.lifecycle.Observer

import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.ui.home.enarea.contract.EnContentContract
import com.calroren.bookteller.ui.home.enarea.model.EnContentModel

import java.util.HashMap

class EnContentPresenter :
    BasePresenter<EnContentContract.View, EnContentModel>(),
    EnContentContract.Presenter {

    init {
        mModel = EnContentModel()
    }

    override fun observe() {
        mModel.content.observe(mView.mActivity(), Observer {
            // After page 1 arrives the next request is page 2, and each appended page moves it on
            // by one: a refresh, then two loadMore calls, asks for pages 2 and 3.
            page = 2
            mView.render(true, it)
        })

        mModel.more.observe(mView.mActivity(), Observer {
            page++
            mView.render(false, it)
        })
    }

    override fun loadData() {
        val param = HashMap<String, Any>()
        param["level"] = mView.levelID()
        param["pageNo"] = 1
        param["pageSize"] = 30
        mModel.content(true, param)
    }

    private var page = 0
    override fun loadMore() {
        val param = HashMap<String, Any>()
        param["level"] = mView.levelID()
        param["pageNo"] = page
        param["pageSize"] = 30
        mModel.content(false, param)
    }
}
