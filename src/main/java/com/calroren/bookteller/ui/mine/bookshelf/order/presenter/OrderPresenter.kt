/*
 * Wires the model to the view: loadData asks OrderModel to fetch, and observe forwards every list
 * posted to mineTopic to the view's render.
 */
package com.calroren.bookteller.ui.mine.bookshelf.order.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.calroren.bookteller.base.BasePresenter

class OrderPresenter : BasePresenter<com.calroren.bookteller.ui.mine.bookshelf.order.contract.OrderContract.View, com.calroren.bookteller.ui.mine.bookshelf.order.model.OrderModel>(), com.calroren.bookteller.ui.mine.bookshelf.order.contract.OrderContract.Presenter {

    override fun observe() {
        // The view's activity serves as the lifecycle owner, so LiveData stops delivering lists
        // once that activity is destroyed.
        mModel.mineTopic.observe(mView.mActivity() as LifecycleOwner, Observer {
            mView.render(it)
        })
    }

    override fun loadData() {
        mModel.buyed()
    }

    init {
        mModel = com.calroren.bookteller.ui.mine.bookshelf.order.model.OrderModel()
    }
}
