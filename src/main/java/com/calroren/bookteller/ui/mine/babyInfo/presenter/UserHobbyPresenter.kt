/*
 * Connects the hobby screen to UserHobbyModel, rendering the loaded tags in the view and sending
 * the view's selected tags back as a profile update.
 */
package com.calroren.bookteller.ui.mine.babyInfo.presenter

import androidx.lifecycle.LifecycleOwner

import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.ui.mine.babyInfo.contract.UserHobbyContract
import com.calroren.bookteller.ui.mine.babyInfo.model.UserHobbyModel
import com.calroren.bookteller.vo.user.AbilityTagsVo

import java.util.HashMap

class UserHobbyPresenter: BasePresenter<UserHobbyContract.View, UserHobbyModel>(), UserHobbyContract.Presenter {
    init {
        mModel = UserHobbyModel()
    }

    override fun observe() {
        mModel!!.tags.observe(mView!!.mActivity() as LifecycleOwner, { t: List<AbilityTagsVo> -> mView!!.render(t) })
        // The Boolean is ignored; each posted value just tells the view the save finished.
        mModel!!.updateSuccess
            .observe(mView!!.mActivity() as LifecycleOwner, { t: Boolean? -> mView!!.updateSuccess() })
    }

    override fun loadData() {
        mModel!!.tags()
    }

    override fun update() {
        val map = HashMap<String,Any?>()
        // Only abilityTags is sent, so other profile fields are left out of this request.
        map["abilityTags"] = mView!!.tags()
        mModel!!.update(map)
    }
}
