/*
 * Fetches a series by the view's book id and creates orders. Neither call returns anything. Each
 * successful result is posted into a LiveData field that the presenter observes, so results arrive
 * only through series and orderInfo.
 */
package com.calroren.bookteller.ui.home.series.model

import androidx.lifecycle.MutableLiveData

import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.api.IBook
import com.calroren.bookteller.apis.api.IVip
import com.calroren.bookteller.apis.request.PageReq
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.ui.home.series.contract.SeriesContract
import com.calroren.bookteller.vo.home.ActivitiesVo
import com.calroren.bookteller.vo.vipcenter.OrderVo

class SeriesModel: BaseModel<SeriesContract.View>(), SeriesContract.Model {
    /**
     * Written with postValue, so it may be set off the main thread. If several posts land before
     * delivery, observers see only the latest value.
     */
    val series: MutableLiveData<ActivitiesVo> = MutableLiveData()
    var orderInfo = MutableLiveData<OrderVo>()
    override fun loadData(pageReq: PageReq) {
        retrofit.create(IBook::class.java)
            .moreBooks(mView.bookId(),pageReq)
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object : ApiObserver<ApiObjectRes<ActivitiesVo>>(){
                override fun success(data: ApiObjectRes<ActivitiesVo>) {
                    series.postValue(data.data)
                }

            })
    }

    override fun createOrder(param: Any) {
        retrofit.create(IVip::class.java)
            .createOrder(param)
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object : ApiObserver<ApiObjectRes<OrderVo>>(){
                override fun success(data: ApiObjectRes<OrderVo>) {
                    orderInfo.postValue(data.data)
                }

            }.attachView(mView))
    }
}
