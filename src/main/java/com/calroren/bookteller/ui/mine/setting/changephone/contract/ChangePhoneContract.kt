/*
 * Defines the MVP roles for the phone change screen. The View supplies the phone and code text and
 * receives the success callbacks, and the Presenter exposes the two actions the Model carries out.
 */
package com.calroren.bookteller.ui.mine.setting.changephone.contract

import com.calroren.bookteller.base.IView

interface ChangePhoneContract {

    interface View : IView {
        fun code(): String
        fun phone(): String
        fun sendSuccess()
        fun changeSuccess()
    }

    interface Model {
        fun sendSms(phone: String)
        fun change(param: Any)
    }

    interface Presenter {
        fun send()
        fun change()
    }

}
