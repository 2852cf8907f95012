/*
 * Declares the roles for the hobby-tag screen. The view renders tags, gives the selected ids as
 * one string and learns of success. The presenter and model load tags and update them.
 */
package com.calroren.bookteller.ui.mine.babyInfo.contract

import com.calroren.bookteller.base.IView
import com.calroren.bookteller.vo.user.AbilityTagsVo

interface UserHobbyContract {
    interface View : IView {
        fun render(tags: List<AbilityTagsVo>)

        /**
         * UserHobbyActivity returns the ids each prefixed by a comma, or "" when nothing is
         * selected.
         */
        fun tags(): String

        fun updateSuccess()
    }

    interface Presenter {
        fun loadData()

        fun update()
    }

    interface Model {
        fun tags()

        fun update(tagIds: Any)
    }
}
