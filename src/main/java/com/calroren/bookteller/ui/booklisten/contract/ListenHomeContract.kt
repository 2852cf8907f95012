/*
 * Declares the view, presenter and model roles of the listen home screen, where the view renders
 * ListenHomeVo lists.
 */
package com.calroren.bookteller.ui.booklisten.contract

import com.calroren.bookteller.base.IView
import com.calroren.bookteller.vo.listen.ListenHomeVo

interface ListenHomeContract {
    interface View : IView {
        fun render(list: List<ListenHomeVo>)
    }

    interface Presenter {
        fun loadData()
    }

    interface Model {
        fun listenHomeData(param: Any?)

        fun banner()
    }
}
