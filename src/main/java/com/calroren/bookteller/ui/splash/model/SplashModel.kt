/*
 * Requests splash images through the Retrofit ISystem API and posts the resulting list to the
 * splash LiveData. The subscription is tied to the view's autoDispose, so it ends with the view's
 * lifecycle.
 */
package com.calroren.bookteller.ui.splash.model

import androidx.lifecycle.MutableLiveData

import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.ArrayVo
import com.calroren.bookteller.apis.api.ISystem
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.ui.splash.contract.SplashContract
import com.calroren.bookteller.vo.SplashVo

class SplashModel : BaseModel<SplashContract.View>(), SplashContract.Model {

    /**
     * postValue lets the network callback update this field from any thread.
     */
    var splash = MutableLiveData<List<SplashVo>>()

    override fun splashImg() {
        retrofit.create(ISystem::class.java)
                .splashImg()
                .compose(transformer())
                .`as`(mView!!.autoDispose())
                .subscribe(object : ApiObserver<ApiObjectRes<ArrayVo<SplashVo>>>() {
                    override fun success(data: ApiObjectRes<ArrayVo<SplashVo>>) {
                        // Unwraps the response envelope and the ArrayVo into a plain list. The
                        // `!!` requires the response to carry data.
                        splash.postValue(data.data!!.getObject())
                    }
                }.attachView(mView!!))
    }
}
