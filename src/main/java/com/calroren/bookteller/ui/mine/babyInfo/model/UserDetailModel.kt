/*
 * Fetches the baby profile, uploads an avatar and saves profile edits through the IUser service,
 * handing each result to the presenter by posting it into a LiveData field. Each call follows one
 * chain: create the service, apply the shared transformer(), bind the subscription to the view's
 * autoDispose() scope, then subscribe an ApiObserver attached to the same view. A view must be
 * attached before any call, since mView!! throws otherwise.
 */
package com.calroren.bookteller.ui.mine.babyInfo.model

import androidx.lifecycle.MutableLiveData

import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.api.IUser
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.ui.mine.babyInfo.contract.UserDetailContract
import com.calroren.bookteller.vo.user.BabyInfoVo
import com.uber.autodispose.ObservableSubscribeProxy

class UserDetailModel: BaseModel<UserDetailContract.View>(), UserDetailContract.Model {

    /**
     * Holds the latest profile; postValue lets the callback run off the main thread, and only the
     * last of several quick posts is delivered.
     */
    var babyInfo = MutableLiveData<BabyInfoVo>()
    var avatarUrl = MutableLiveData<String>()
    var updateSuccess = MutableLiveData<Boolean>()


    override fun babyInfo() {
        retrofit.create(IUser::class.java)
            .babyInfo()
            .compose(transformer())
            .`as`<ObservableSubscribeProxy<ApiObjectRes<BabyInfoVo>>>(mView!!.autoDispose())
            .subscribe(object : ApiObserver<ApiObjectRes<BabyInfoVo>>() {
                override fun success(data: ApiObjectRes<BabyInfoVo>) {
                    babyInfo.postValue(data.data)
                }
            }.attachView(mView))
    }

    override fun uploadAvatar(param: Any) {
        retrofit.create(IUser::class.java)
            .uploadAvatar(param)
            .compose(transformer())
            .`as`<ObservableSubscribeProxy<ApiObjectRes<String>>>(mView!!.autoDispose())
            .subscribe(object : ApiObserver<ApiObjectRes<String>>() {
                override fun success(data: ApiObjectRes<String>) {
                    avatarUrl.postValue(data.data)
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
                    // The response body is ignored; true only signals completion to observers.
                    updateSuccess.postValue(true)
                }
            }.attachView(mView))
    }
}
