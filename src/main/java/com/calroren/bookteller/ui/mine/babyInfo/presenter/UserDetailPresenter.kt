/*
 * Connects the profile screen to UserDetailModel: observe() forwards each LiveData change to a
 * view render call, and the other methods turn view input into request maps for the model.
 */
package com.calroren.bookteller.ui.mine.babyInfo.presenter

import androidx.lifecycle.LifecycleOwner

import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.ui.mine.babyInfo.contract.UserDetailContract
import com.calroren.bookteller.ui.mine.babyInfo.model.UserDetailModel
import com.calroren.bookteller.vo.user.BabyInfoVo

import java.util.HashMap

class UserDetailPresenter: BasePresenter<UserDetailContract.View, UserDetailModel>(), UserDetailContract.Presenter {
    init {
        mModel = UserDetailModel()
    }

    override fun observe() {
        // The activity must be a LifecycleOwner, or the cast throws; observers then fire only
        // while it is active.
        mModel!!.babyInfo.observe(mView!!.mActivity() as LifecycleOwner, { t: BabyInfoVo -> mView!!.renderUser(t) })
        mModel!!.avatarUrl.observe(mView!!.mActivity() as LifecycleOwner, { t: String -> mView!!.renderAvatar(t) })
        mModel!!.updateSuccess
            .observe(mView!!.mActivity() as LifecycleOwner, { t: Boolean? -> mView!!.updateSuccess() })
    }

    override fun loadData() {
        mModel!!.babyInfo()
    }

    override fun uploadAvator() {
        val map = HashMap<String,Any?>()
        map["avatar"] = mView!!.avatarBase64()
        mModel!!.uploadAvatar(map)
    }

    override fun update() {
        val map = HashMap<String,Any?>()
        // Avatar and nickName are sent only when non-null and non-empty, while sex and birthday
        // always go, even as null; e.g. an empty avatar and name "abc" give nickName, sex and
        // birthday.
        mView!!.avatarUrl()?.takeIf { it.isNotEmpty() }
            ?.let { map.put("avatar", it) }
        mView!!.name()?.takeIf { it.isNotEmpty() }
            ?.let { map.put("nickName", it) }
        map["sex"] = mView!!.sex()
        map["birthday"] = mView!!.birth()
        mModel!!.update(map)
    }
}
