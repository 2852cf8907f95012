/*
 * Requests more books for the view's book id and a page request, and posts the response data into
 * the more LiveData. The call is tied to the view's lifecycle with autoDispose, so the view must
 * be attached first. mView.bookId() is read each time a request is built.
 */
package com.calroren.bookteller.ui.home.more.model

import androidx.lifecycle.MutableLiveData

import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.api.IBook
import com.calroren.bookteller.apis.request.PageReq
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.ui.home.more.contract.MoreContract
import com.calroren.bookteller.vo.home.ActivitiesVo

class MoreModel : BaseModel<MoreContract.View>(), MoreContract.Model {
    val more = MutableLiveData<ActivitiesVo>()

    override fun loadData(pageReq: PageReq) {
        retrofit.create(IBook::class.java)
            .moreBooks(mView.bookId(), pageReq)
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object : ApiObserver<ApiObjectRes<ActivitiesVo>>() {
                override fun success(data: ApiObjectRes<ActivitiesVo>) {
                    // postValue can be called from a background thread, and observers receive the
                    // value on the main thread.
                    more.postValue(data.data)
                }
            })
    }
}
