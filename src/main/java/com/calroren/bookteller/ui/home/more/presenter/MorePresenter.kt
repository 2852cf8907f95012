/*
 * Loads activities page by page. getData asks MoreModel for the next page of 30, and observe
 * passes each ActivitiesVo from the model's more data to the view's render, using the view's
 * activity as lifecycle owner.
 */
package com.calroren.bookteller.ui.home.more.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.calroren.bookteller.apis.request.PageReq
import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.ui.home.more.contract.MoreContract
import com.calroren.bookteller.ui.home.more.model.MoreModel
import com.calroren.bookteller.vo.home.ActivitiesVo

class MorePresenter : BasePresenter<MoreContract.View, MoreModel>(), MoreContract.Presenter {
    private var page = 0
    init {
        mModel = MoreModel()
    }
    override fun observe() {
        mModel.more.observe(mView.mActivity() as LifecycleOwner, Observer<ActivitiesVo>{
            mView.render(it)
        })
    }

    override fun getData() {
        // page starts at 0, so the first call asks for page 1, and nothing here resets it.
        page++
        val req = PageReq()
        req.pageNo = page
        req.pageSize = 30
        mModel.loadData(req)
    }
}
