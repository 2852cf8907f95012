/*
 * Fetches app-update info and the home dialog content from the ISystem API and publishes each
 * result through its own LiveData, which MainPresenter observes. Both requests are bound to the
 * view's autoDispose scope and the view is attached to the observer.
 */
package com.calroren.bookteller.ui.model

import androidx.lifecycle.MutableLiveData

import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.ObjectVo
import com.calroren.bookteller.apis.api.ISystem
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.ui.contract.MainContract
import com.calroren.bookteller.vo.SplashVo
import com.calroren.bookteller.vo.UpdateVo
import com.vinsen.org.mylibrary.comm.CommUtils

class MainModel : BaseModel<MainContract.View>(), MainContract.Model {

    var update = MutableLiveData<UpdateVo>()
    var floatVo = MutableLiveData<SplashVo>()

    override fun updateInfo() {
        // The update check is keyed by the channel name taken from the view's activity.
        retrofit.create(ISystem::class.java).checkUpdate(CommUtils.getChannelName(mView.mActivity()))
            .compose(transformer()).`as`(mView.autoDispose())
            .subscribe(object : ApiObserver<ApiObjectRes<UpdateVo>>() {
                override fun success(data: ApiObjectRes<UpdateVo>) {
                    update.postValue(data.data)
                }
            }.attachView(mView))
    }

    override fun floatWin() {
        retrofit.create(ISystem::class.java).homeDialog()
            .compose(transformer())
            .`as`(mView.autoDispose()).subscribe(object : ApiObserver<ApiObjectRes<ObjectVo<SplashVo>>>() {
                override fun success(data: ApiObjectRes<ObjectVo<SplashVo>>) {
                    // Only the inner object of the ObjectVo wrapper is posted. postValue lets the
                    // result be set from a background thread and still reach observers on the main
                    // thread.
                    floatVo.postValue(data.data!!.`object`)
                }
            }.attachView(mView))
    }

}
