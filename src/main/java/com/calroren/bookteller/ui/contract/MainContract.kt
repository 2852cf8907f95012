/*
 * Groups the main screen's view, model and presenter interfaces: the presenter switches fragments
 * and triggers update and float-window requests, the model fetches them, and the view renders the
 * results.
 */
package com.calroren.bookteller.ui.contract

import com.calroren.bookteller.base.IView
import com.calroren.bookteller.vo.SplashVo
import com.calroren.bookteller.vo.UpdateVo

interface MainContract {
    interface View : IView {
        fun update(updateVo: UpdateVo)
        fun renderFloatWin(entity: SplashVo)
    }

    interface Model {
        fun updateInfo()
        fun floatWin()
    }

    interface Presenter {
        fun showHomeFragment()
        fun showBookListenFragment()
        fun showMineFragment()

        fun currentFragment()
        fun update()
        fun floatWin()
    }
}
