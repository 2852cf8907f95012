/*
 * Runs the three IUser calls (load, bind and release) through retrofit with transformer(), and
 * ties each call to the view's lifecycle through autoDispose. Every successful response posts its
 * UserInfoEntity into the one userInfo LiveData. So whichever call finishes, the observer in the
 * presenter re-renders the screen from the newest server copy.
 */
package com.calroren.bookteller.ui.mine.setting.account.model

import androidx.lifecycle.MutableLiveData
import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.ObjectVo
import com.calroren.bookteller.apis.api.IUser
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.database.entity.UserInfoEntity
import com.calroren.bookteller.ui.mine.setting.account.contract.AccountContract

class AccountModel : BaseModel<AccountContract.View>(), AccountContract.Model {
    /**
     * One LiveData shared by all three calls. When responses overlap, the one posted last is what
     * stays on screen.
     */
    var userInfo: MutableLiveData<UserInfoEntity> = MutableLiveData()
    override fun userInfo() {
        retrofit.create(IUser::class.java)
                .userInfo()
                .compose(transformer())
                .`as`(mView.autoDispose())
                .subscribe(object : ApiObserver<ApiObjectRes<ObjectVo<UserInfoEntity>>>() {
                    override fun success(data: ApiObjectRes<ObjectVo<UserInfoEntity>>) {
                       // The !! requires a success response to carry a data envelope. postValue
                       // may be called off the main thread, and observers receive the value on the
                       // main thread.
                       userInfo.postValue(data.data!!.`object`)
                    }
                }.attachView(mView))
    }

    override fun bind(param: Any) {
        retrofit.create(IUser::class.java)
                .bind(param)
                .compose(transformer())
                .`as`(mView.autoDispose())
                .subscribe(object : ApiObserver<ApiObjectRes<ObjectVo<UserInfoEntity>>>() {
                    override fun success(data: ApiObjectRes<ObjectVo<UserInfoEntity>>) {
                        // After a bind, the server's returned user info replaces the cached value,
                        // and the screen then shows the new binding.
                        userInfo.postValue(data.data!!.`object`)
                    }
                }.attachView(mView))
    }

    override fun release(param: Any) {
        retrofit.create(IUser::class.java)
                .release(param)
                .compose(transformer())
                .`as`(mView.autoDispose())
                .subscribe(object : ApiObserver<ApiObjectRes<ObjectVo<UserInfoEntity>>>() {
                    override fun success(data: ApiObjectRes<ObjectVo<UserInfoEntity>>) {
                        // A release updates the screen the same way, through the returned user
                        // info.
                        userInfo.postValue(data.data!!.`object`)
                    }
                }.attachView(mView))
    }


}
