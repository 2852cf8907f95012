/*
 * Sends login and SMS requests through Retrofit's IUser service and publishes each successful
 * response into a LiveData field for observers. Each request's disposal is bound to
 * mView.autoDispose().
 */
package com.calroren.bookteller.ui.mine.login.model

import androidx.lifecycle.MutableLiveData
import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.ObjectVo
import com.calroren.bookteller.apis.api.IUser
import com.calroren.bookteller.apis.request.LoginReq
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.database.entity.UserInfoEntity
import com.calroren.bookteller.ui.mine.login.contract.LoginContract

class LoginModel : BaseModel<LoginContract.View>(), LoginContract.Model {
    /**
     * Holds the latest successful login response; only login's success callback writes it, so a
     * failed request leaves the previous value in place.
     */
    val userInfo = MutableLiveData<ApiObjectRes<ObjectVo<UserInfoEntity>>>()
    val smsInfo = MutableLiveData<ApiObjectRes<Any>>()

    override fun login(loginReq: LoginReq) {
        retrofit.create(IUser::class.java)
            .login(loginReq)
            .compose(
                transformer()
            )
            .`as`(mView.autoDispose())
            .subscribe(object : ApiObserver<ApiObjectRes<ObjectVo<UserInfoEntity>>>() {
                override fun success(data: ApiObjectRes<ObjectVo<UserInfoEntity>>) {
                    // postValue may be called from any thread and delivers the value to observers
                    // on the main thread.
                    this@LoginModel.userInfo.postValue(data)
                }
            }.attachView(mView))
    }

    override fun sendSms(phone: String) {
        retrofit.create(IUser::class.java)
            .sendSms(phone)
            .compose(
                transformer()
            )
            .`as`(mView.autoDispose())
            .subscribe(object : ApiObserver<ApiObjectRes<Any>>() {
                override fun success(data: ApiObjectRes<Any>) {
                    // Same pattern as login: only a successful response writes smsInfo.
                    this@LoginModel.smsInfo.postValue(data)
                }
            }.attachView(mView))
    }

}
