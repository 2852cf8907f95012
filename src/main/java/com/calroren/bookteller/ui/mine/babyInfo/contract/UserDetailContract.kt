/*
 * Declares the view, presenter and model roles for the screen that edits a baby's details. The
 * view supplies the avatar, name, sex and birth values and renders results. The presenter loads,
 * uploads the avatar and updates.
 */
package com.calroren.bookteller.ui.mine.babyInfo.contract

import com.calroren.bookteller.base.IView
import com.calroren.bookteller.vo.user.BabyInfoVo

interface UserDetailContract {
    interface View : IView {
        /**
         * This is the only nullable getter, so a view may have no avatar URL.
         */
        fun avatarUrl(): String?

        fun avatarBase64(): String

        fun name(): String

        fun sex(): String

        fun birth(): String

        fun renderAvatar(url: String)

        fun renderUser(babyInfo: BabyInfoVo)

        fun updateSuccess()
    }

    interface Presenter {
        fun loadData()

        fun uploadAvator()

        fun update()
    }

    interface Model {
        fun babyInfo()

        fun uploadAvatar(defalut: Any)

        fun update(defalut: Any)
    }
}
