/*
 * Connects the VIP center screen to its model: observe() subscribes to the model's user, VIP list
 * and order LiveData under the view's activity lifecycle, the load methods start model requests,
 * and an order result launches MiHelper payment with the order id and the view's current product.
 */
package com.calroren.bookteller.ui.mine.vipcenter.presenter

import android.app.Activity

import androidx.lifecycle.Observer

import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.pay.MiHelper
import com.calroren.bookteller.ui.mine.vipcenter.contract.VipCenterContract
import com.calroren.bookteller.ui.mine.vipcenter.model.VipCenterModel
import com.calroren.bookteller.utils.AppUtils

class VipCenterPresenter : BasePresenter<VipCenterContract.View, VipCenterModel>(),
    VipCenterContract.Presenter {

    init {
        mModel = VipCenterModel()
    }

    override fun observe() {
        mModel.userInfo.observe(mView.mActivity(), Observer {
            mView.userInfo(it)
        })
        mModel.vipWrappers.observe(mView.mActivity(), Observer {
            // Entries are sorted ascending by type before rendering, so the view gets the same
            // order whatever order the model posts them in.
            mView.renderData(it.sortedBy { it.type })
        })
        mModel.orderInfo.observe(mView.mActivity(), Observer {
            MiHelper.pay(mView.mActivity() as Activity, it.orderId!!, mView.currentProduct().appleCode!!)
        })
    }

    override fun loadUserInfo() {
        // When logged out, no user request is made and the userInfo observer is not triggered by
        // this call.
        if (AppUtils.isLogin()) {
            mModel.updateUserInfo()
        }
    }

    override fun loadDatas() {
        mModel.clearWrappers()
        mModel.loadProducts()
        mModel.loadRights()
    }

    override fun createOrder() {
        val params = HashMap<String, Any>()
        params["payType"] = mView.payType().type
        params["productId"] = mView.currentProduct().id
        params["payUrlType"] = 2
        mModel.createOrder(params)
    }
}
