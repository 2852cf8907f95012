/*
 * Creates a payment order through the IVip API and publishes the returned order through LiveData,
 * which the web presenter observes to start payment.
 */
package com.calroren.bookteller.ui.web.model

import androidx.lifecycle.MutableLiveData

import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.api.IVip
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.ui.web.contract.WebContract
import com.calroren.bookteller.vo.vipcenter.OrderVo

class WebModel: BaseModel<WebContract.View>(),WebContract.Model {

    /**
     * Set with postValue from the success callback, so it can be updated off the main thread while
     * observers receive it on the main thread.
     */
    var orderInfo = MutableLiveData<OrderVo>()

    /**
     * mView must be non-null when this is called, or the !! throws.
     */
    override fun createOrder(param: Any) {
        retrofit.create(IVip::class.java)
            .createOrder(param)
            .compose(transformer())
            .`as`(mView!!.autoDispose())
            .subscribe(object : ApiObserver<ApiObjectRes<OrderVo>>() {
                override fun success(data: ApiObjectRes<OrderVo>) {
                    orderInfo.postValue(data.data)
                }
            }.attachView(mView!!))
    }
}
