/*
 * Sends the bind SMS request and the phone change request through IUser. Each request passes
 * through transformer() and is tied to the view's autoDispose lifecycle. Only a success response
 * posts true to the matching LiveData, which ChangePhonePresenter observes.
 */
package com.calroren.bookteller.ui.mine.setting.changephone.model

import androidx.lifecycle.MutableLiveData

import com.calroren.bookteller.apis.ApiEmptyRes
import com.calroren.bookteller.apis.api.IUser
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.ui.mine.setting.changephone.contract.ChangePhoneContract

class ChangePhoneModel : BaseModel<ChangePhoneContract.View>(), ChangePhoneContract.Model {

    /**
     * These LiveData carry only true values; the presenter reacts to any emission, not to the
     * value.
     */
    var sendStatus = MutableLiveData<Boolean>()
    var changeStatus = MutableLiveData<Boolean>()

    override fun sendSms(phone: String) {
        retrofit.create(IUser::class.java)
            .sendBindSms(phone)
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object : ApiObserver<ApiEmptyRes>() {
                override fun success(data: ApiEmptyRes) {
                    // postValue is allowed from any thread and delivers to observers on the main
                    // thread.
                    sendStatus.postValue(true)
                }
            }.attachView(mView))
    }

    /**
     * param is sent as the request body; the presenter passes a map holding "tel" and "code".
     */
    override fun change(param: Any) {
        retrofit.create(IUser::class.java)
            .changePhone(param)
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object : ApiObserver<ApiEmptyRes>() {
                override fun success(data: ApiEmptyRes) {
                    changeStatus.postValue(true)
                }
            }.attachView(mView))
    }

}
