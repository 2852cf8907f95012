/*
 * Fetches one page of bestseller books through the ICate API and publishes successful responses as
 * LiveData. The request is bound to the view's lifecycle through autoDispose, and results reach
 * the presenter only through bestSellData, which it observes.
 */
package com.calroren.bookteller.ui.home.bestsell.model

import androidx.lifecycle.MutableLiveData
import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.PageVo
import com.calroren.bookteller.apis.api.ICate
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.ui.home.bestsell.contract.CateBestsellContract
import com.calroren.bookteller.vo.book.BookVo

class CateBestSellModel : BaseModel<CateBestsellContract.View>(), CateBestsellContract.Model {
    val bestSellData = MutableLiveData<ApiObjectRes<PageVo<BookVo>>>()
    override fun loadData(params: Map<String, Any>) {
        retrofit
            .create(ICate::class.java)
            .cateBestSell(params)
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object : ApiObserver<ApiObjectRes<PageVo<BookVo>>>() {
                override fun success(data: ApiObjectRes<PageVo<BookVo>>) {
                    // Only a response carrying exactly this code is posted; any other code is
                    // dropped without notifying the view.
                    if (data.code == "100000") {
                        // postValue queues the value for the main thread, so it works from
                        // whichever thread success is called on.
                        bestSellData.postValue(data)
                    }
                }
            }.attachView(this.mView))
    }
}
