/*
 * Defines the MVP roles for login: the model issues the login and SMS requests, the presenter
 * offers one action per button, and the view supplies the typed phone number and code and receives
 * the success callbacks.
 */
package com.calroren.bookteller.ui.mine.login.contract

import com.calroren.bookteller.apis.request.LoginReq
import com.calroren.bookteller.base.IView
import com.calroren.bookteller.database.entity.UserInfoEntity

interface LoginContract {
    interface Model {
        fun login(loginReq: LoginReq)
        fun sendSms(phone: String)
    }

    interface Presenter {
        fun login()
        fun loginCps()
        fun sendSms()
        fun loginQQ()
        fun loginWx()
    }

    interface View : IView {
        fun phone(): String
        fun smsCode(): String

        fun smsSuccess()

        fun loginSuccess(userInfo: UserInfoEntity)
    }
}
