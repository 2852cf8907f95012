/*
 * MVP contracts for the member center: the Presenter starts data, user-info and order loading, the
 * Model issues the requests, and the View renders VipEntityWrapper sections and reports the
 * selected product and pay type.
 */
package com.calroren.bookteller.ui.mine.vipcenter.contract

import com.calroren.bookteller.base.IView
import com.calroren.bookteller.database.entity.UserInfoEntity
import com.calroren.bookteller.pay.PayType
import com.calroren.bookteller.vo.vipcenter.VipEntityWrapper
import com.calroren.bookteller.vo.vipcenter.VipProductVo

interface VipCenterContract {


    interface Model {
        fun createOrder(param: Any)
        fun loadProducts()
        fun loadRights()
    }

    interface View : IView {

        fun renderData(vipWrappers: List<VipEntityWrapper>)
        fun currentProduct(): VipProductVo
        fun payType(): PayType
        fun userInfo(userInfo: UserInfoEntity)
    }

    interface Presenter {
        fun loadDatas()

        fun loadUserInfo()

        fun createOrder()
    }

}
