/*
 * Groups the splash screen's view, presenter and model roles. The view receives the loaded data
 * through render.
 */
package com.calroren.bookteller.ui.splash.contract

import com.calroren.bookteller.base.IView
import com.calroren.bookteller.vo.SplashVo

interface SplashContract {

    interface View : IView {

        fun render(showSkip: Boolean, splashVo: SplashVo?)

    }

    interface Presenter {

        fun loadData()
    }

    interface Model {
        fun splashImg()
    }

}
