/*
 * Feeds the splash view: observe binds the model's splash data to the view for the activity's
 * lifecycle, and loadData asks the model to fetch it.
 */
package com.calroren.bookteller.ui.splash.presenter

import androidx.lifecycle.Observer
import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.ui.splash.contract.SplashContract
import com.calroren.bookteller.ui.splash.model.SplashModel

class SplashPresenter : BasePresenter<SplashContract.View, SplashModel>(), SplashContract.Presenter {


    init {
        mModel = SplashModel()
    }

    override fun observe() {
        mModel.splash.observe(mView.mActivity(),
                Observer {
                    // Only the first item is shown, and null or empty data still renders, with
                    // null.
                    if (it != null && !it.isEmpty()) {
                        mView.render(true, it[0])
                    } else {
                        mView.render(true, null)
                    }
                })
    }

    override fun loadData() {
        mModel.splashImg()
    }
}
