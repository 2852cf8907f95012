/*
 * Forwards logout requests to SettingModel and, once the model posts to its LiveData, tells the
 * view to log out.
 */
package com.calroren.bookteller.ui.mine.setting.presenter

import androidx.lifecycle.Observer
import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.ui.mine.setting.contract.SettingContract
import com.calroren.bookteller.ui.mine.setting.model.SettingModel

class SettingPresenter :BasePresenter<SettingContract.View,SettingModel>(),SettingContract.Presenter{
    init {
        mModel= SettingModel()
    }

    override fun observe() {
        // Observation is bound to the view's activity, and the posted value itself is ignored.
        mModel.logout.observe(mView.mActivity(), Observer {
            mView.logout()
        })
    }

    override fun logout() {
        mModel.logout()
    }


}
