/*
 * Declares the MVP roles for the account screen: the view renders a UserInfoEntity, and the
 * presenter drives loading, binding and releasing through the model.
 */
package com.calroren.bookteller.ui.mine.setting.account.contract

import com.calroren.bookteller.base.IView
import com.calroren.bookteller.database.entity.UserInfoEntity

interface AccountContract {
    interface Model {

        fun userInfo()

        /**
         * The parameter is untyped. The presenter passes a LoginReq to bind and a map to release.
         */
        fun bind(param: Any)

        fun release(param: Any)

    }

    interface View : IView {
        fun render(userInfo: UserInfoEntity)
    }


    interface Presenter {
        fun bindPhone()
        fun bindWX()
        fun bindQQ()
        fun releaseWx()
        fun releaseQQ()
        fun loadData()

    }
}
