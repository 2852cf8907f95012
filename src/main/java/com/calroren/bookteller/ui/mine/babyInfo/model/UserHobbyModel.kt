/*
 * Loads the ability tag list and saves the chosen tags through the IUser service, publishing
 * results in LiveData fields for the presenter. It repeats the request chain of the detail model:
 * transformer(), the view's autoDispose() scope, then an ApiObserver attached to mView, which must
 * be non-null when either call starts.
 */
package com.calroren.bookteller.ui.mine.babyInfo.model

import androidx.lifecycle.MutableLiveData

import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.ArrayVo
import com.calroren.bookteller.apis.api.IUser
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.ui.mine.babyInfo.contract.UserHobbyContract
import com.calroren.bookteller.vo.user.AbilityTagsVo
import com.uber.autodispose.ObservableSubscribeProxy

class UserHobbyModel: BaseModel<UserHobbyContract.View>(), UserHobbyContract.Model {
    var tags = MutableLiveData<List<AbilityTagsVo>>()
    var updateSuccess = MutableLiveData<Boolean>()

    override fun tags() {
        retrofit.create(IUser::class.java)
            .userTags()
            .compose(transformer())
            .`as`<ObservableSubscribeProxy<ApiObjectRes<ArrayVo<AbilityTagsVo>>>>(mView!!.autoDispose())
            .subscribe(object : ApiObserver<ApiObjectRes<ArrayVo<AbilityTagsVo>>>() {
                override fun success(data: ApiObjectRes<ArrayVo<AbilityTagsVo>>) {
                    // Unwraps the ArrayVo so observers get a plain list; the !! needs the response
                    // to carry data, or a NullPointerException is thrown in the callback.
                    tags.postValue(data.data!!.`object`)
                }
            }.attachView(mView))
    }

    override fun update(param: Any) {
        retrofit.create(IUser::class.java)
            .updateUserInfo(param)
            .compose(transformer())
            .`as`<ObservableSubscribeProxy<ApiObjectRes<Any>>>(mView!!.autoDispose())
            .subscribe(object : ApiObserver<ApiObjectRes<Any>>() {
                override fun success(data: ApiObjectRes<Any>) {
                    updateSuccess.postValue(true)
                }
            }.attachView(mView))
    }
}
