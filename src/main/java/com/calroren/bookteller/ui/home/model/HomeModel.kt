/*
 * Loads the home screen's banners, activity sections and floating image through Retrofit services,
 * and posts each result into its own LiveData for observers to read. Every request goes through
 * the base model's transformer and is tied to the view's lifecycle with autoDispose, so the view
 * must be attached before any update method is called. Results are delivered with postValue, so
 * they can be set from a background thread and observers receive them on the main thread.
 */
package com.calroren.bookteller.ui.home.model

import androidx.lifecycle.MutableLiveData

import com.calroren.bookteller.apis.ApiArrayRes
import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.ObjectVo
import com.calroren.bookteller.apis.api.IHome
import com.calroren.bookteller.apis.api.ISystem
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.ui.home.contract.HomeContract
import com.calroren.bookteller.vo.SplashVo
import com.calroren.bookteller.vo.home.ActivitiesVo
import com.calroren.bookteller.vo.home.BannerVo

class HomeModel : BaseModel<HomeContract.View>(), HomeContract.Model {
    val banners = MutableLiveData<List<BannerVo>>()
    val activities = MutableLiveData<List<ActivitiesVo>>()
    var floatWin=MutableLiveData<SplashVo>()

    override fun updateBanner() {
        retrofit.create(IHome::class.java)
            .getBanner()
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object : ApiObserver<ApiArrayRes<BannerVo>>() {
                override fun success(data: ApiArrayRes<BannerVo>) {
                    banners.postValue(data.data)
                }
            })
    }

    override fun updateActivity() {
        retrofit.create(IHome::class.java)
            .getActivity()
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object : ApiObserver<ApiArrayRes<ActivitiesVo>>() {
                override fun success(data: ApiArrayRes<ActivitiesVo>) {
                    activities.postValue(data.data)
                }
            })
    }

    override fun floatWin() {

        retrofit.create(ISystem::class.java)
                .homeFloatImg()
                .compose(transformer())
                .`as`(mView.autoDispose())
                .subscribe(object : ApiObserver<ApiObjectRes<ObjectVo<SplashVo>>>() {
                    override fun success(data: ApiObjectRes<ObjectVo<SplashVo>>) {
                        // The non-null assertion throws when a successful response has no data, so
                        // in that case nothing is posted.
                        floatWin.postValue(data.data!!.`object`)
                    }

                }.attachView(mView))
    }
}
