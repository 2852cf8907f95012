/*
 * Declares view, model and presenter roles whose single logout call forms the logout flow.
 */
package com.calroren.bookteller.ui.mine.setting.contract

import com.calroren.bookteller.base.IView

interface SettingContract {

    interface View:IView {
        fun logout()
    }

    interface Model {
        fun logout()
    }

    interface Presenter {
        fun logout()
    }
}
