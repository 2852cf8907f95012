/*
 * Fetches the signed-in user's profile through the IUser API and publishes it as LiveData.
 * updateUserInfo drives the flow: a success response is normalised by handleUserInfo and saved
 * through DataBaseHelper, while any other code yields a placeholder from defaultUserInfo. Either
 * entity is posted to userInfo, and a stream error goes to mView.requestFailed instead.
 */
package com.calroren.bookteller.ui.mine.model

import androidx.lifecycle.MutableLiveData

import com.calroren.bookteller.R
import com.calroren.bookteller.apis.api.IUser
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.base.IView
import com.calroren.bookteller.database.DataBaseHelper
import com.calroren.bookteller.database.entity.UserInfoEntity
import com.calroren.bookteller.database.entity.VipInfoEntity
import com.calroren.bookteller.ui.mine.contract.UserContract

import io.reactivex.functions.Consumer

open class UserModel<V : IView> : BaseModel<V>(), UserContract.Model {

    /**
     * Gets one value per completed response; a failed request leaves its current value unchanged.
     */
    var userInfo = MutableLiveData<UserInfoEntity>()

    override fun updateUserInfo() {
        val retrofit = retrofit
        val userApi = retrofit.create(IUser::class.java)
        // autoDispose ties the subscription to the view's lifecycle, so mView must be attached
        // when this runs.
        userApi.userInfo().compose(transformer()).`as`(mView.autoDispose()).subscribe(Consumer {
            // Starting from the placeholder means a non-success code still posts a displayable
            // "log in" entity.
            var info = this.defaultUserInfo()
            // "100000" is the server's success code
            if (it.code == "100000") {
                info = this.handleUserInfo(it.data!!.`object`)
                // Only server data is persisted; the placeholder is never written to the database.
                DataBaseHelper.insertOrUpdateUser(info)
            }
            // postValue may be called off the main thread; LiveData delivers the value to
            // observers on the main thread.
            userInfo.postValue(info)
        }, Consumer<Throwable> { mView.requestFailed() })
    }

    /**
     * Fills nullable fields so consumers never meet a null vipInfo or null avatar or remind
     * strings; a null input becomes a fresh entity.
     */
    private fun handleUserInfo(info: UserInfoEntity?): UserInfoEntity {
        var user = info ?: UserInfoEntity()
        if (user.vipInfo == null) {
            user.vipInfo = VipInfoEntity()
        }
        if (user.avatar.isNullOrEmpty()){
            user.avatar = ""
        }
        if (user.avatarWeixin.isNullOrEmpty()){
            user.avatarWeixin = ""
        }
        if (user.avatarQQ.isNullOrEmpty()){
            user.avatarQQ = ""
        }
        if (user.remind.isNullOrEmpty()){
            user.remind = ""
        }
        // For example, vip = true selects vip_light, and false selects vip_grey.
        if (user.vip) {
            user.vipRes = R.drawable.vip_light
        } else {
            user.vipRes = R.drawable.vip_grey
        }
        return user
    }

    /**
     * Applies the same null-filling to a new entity, then sets display text from resources, which
     * requires mView to return a live activity.
     */
    private fun defaultUserInfo(): UserInfoEntity {
        var info = UserInfoEntity()
        if (info.vipInfo == null) {
            info.vipInfo = VipInfoEntity()
        }
        if (info.avatar.isNullOrEmpty()){
            info.avatar = ""
        }
        if (info.avatarWeixin.isNullOrEmpty()){
            info.avatarWeixin = ""
        }
        if (info.avatarQQ.isNullOrEmpty()){
            info.avatarQQ = ""
        }
        if (info.remind.isNullOrEmpty()){
            info.remind = ""
        }
        info.nickName = mView.mActivity().resources.getString(R.string.login_now)
        info.vipEndText = mView.mActivity().resources.getString(R.string.look_book_tips)
        info.vipEndTimeDes = mView.mActivity().resources.getString(R.string.un_open)
        return info
    }
}
