/*
 * Loads the listen home screen through two Retrofit requests on IListen: one for the content
 * sections and one for the banners. Both use the same transformer and AutoDispose chain as the
 * detail model, and each result is posted into its own LiveData for an observer to render.
 */
package com.calroren.bookteller.ui.booklisten.model

import androidx.lifecycle.MutableLiveData

import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.ArrayVo
import com.calroren.bookteller.apis.api.IListen
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.ui.booklisten.contract.ListenHomeContract
import com.calroren.bookteller.vo.home.BannerVo
import com.calroren.bookteller.vo.listen.ListenHomeVo
import com.uber.autodispose.ObservableSubscribeProxy

class ListenHomeModel : BaseModel<ListenHomeContract.View>(), ListenHomeContract.Model {

    var homeData = MutableLiveData<List<ListenHomeVo>>()
    var bannerData = MutableLiveData<List<BannerVo>>()

    /**
     * param is nullable and passed straight to listenHome; the sections arrive later through
     * homeData.
     */
    override fun listenHomeData(param: Any?) {
        retrofit.create(IListen::class.java).listenHome(param)
                .compose(transformer())
                .`as`<ObservableSubscribeProxy<ApiObjectRes<ArrayVo<ListenHomeVo>>>>(mView.autoDispose())
                .subscribe(object : ApiObserver<ApiObjectRes<ArrayVo<ListenHomeVo>>>() {
                    override fun success(data: ApiObjectRes<ArrayVo<ListenHomeVo>>) {
                        homeData.postValue(data.data!!.`object`)
                    }

                }.attachView(mView))
    }

    /**
     * Takes no parameters. It is independent of listenHomeData, so banners and sections may arrive
     * in either order.
     */
    override fun banner() {
        retrofit.create(IListen::class.java).listenHomeBanner()
                .compose(transformer())
                .`as`<ObservableSubscribeProxy<ApiObjectRes<ArrayVo<BannerVo>>>>(mView.autoDispose())
                .subscribe(object : ApiObserver<ApiObjectRes<ArrayVo<BannerVo>>>() {
                    override fun success(data: ApiObjectRes<ArrayVo<BannerVo>>) {
                        bannerData.postValue(data.data!!.`object`)
                    }

                }.attachView(mView))
    }
}
