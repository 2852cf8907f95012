/*
 * Declares a model and presenter for refreshing user info, with no view interface of its own.
 */
package com.calroren.bookteller.ui.mine.contract

interface UserContract {
    interface Model {
        fun updateUserInfo()
    }
    interface Presenter {
        fun userInfo()
    }
}
