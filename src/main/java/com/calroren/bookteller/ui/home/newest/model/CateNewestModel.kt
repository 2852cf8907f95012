/*
 * Fetches one page of the newest category books through the ICate service and publishes it to
 * newestData, which a presenter observes. The request is tied to the view through autoDispose, and
 * the observer is attached to the same view.
 */
package com.calroren.bookteller.ui.home.newest.model

import androidx.lifecycle.MutableLiveData
import com.calroren.bookteller.apis.ApiArrayRes
import com.calroren.bookteller.apis.api.ICate
import com.calroren.bookteller.apis.request.PageReq
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.ui.home.newest.contract.NewestContract
import com.calroren.bookteller.vo.book.BookVo

class CateNewestModel : BaseModel<NewestContract.View>(), NewestContract.Model {

    val newestData = MutableLiveData<ApiArrayRes<BookVo>>()

    override fun loadData(pageReq: PageReq) {
        retrofit.create(ICate::class.java).cateNewest(pageReq).compose(transformer()).`as`(mView.autoDispose()).subscribe(object : ApiObserver<ApiArrayRes<BookVo>>() {
            override fun success(data: ApiArrayRes<BookVo>) {
                // Responses with any other code are dropped here, so observers get no update and
                // nothing is rendered for them.
                if (data.code == "100000") {
                    // postValue can be called from a background thread; observers receive the
                    // value on the main thread.
                    newestData.postValue(data)
                }
            }
        }.attachView(mView))
    }
}
