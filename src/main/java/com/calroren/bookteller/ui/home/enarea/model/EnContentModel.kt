/*
 * Fetches one page of a level's books and routes the result into one of two LiveData streams, so
 * the presenter can tell a refresh from a next-page load without extra state.
 */
package com.calroren.bookteller.ui.home.enarea.model

import androidx.lifecycle.MutableLiveData

import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.ArrayVo
import com.calroren.bookteller.apis.api.ICate
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.ui.home.enarea.contract.EnContentContract
import com.calroren.bookteller.vo.book.BookVo

class EnContentModel : BaseModel<EnContentContract.View>(), EnContentContract.Model {

    /**
     * content carries first-page results and more carries appended pages; each is set only from
     * the success callback below.
     */
    var content = MutableLiveData<List<BookVo>>()
    var more = MutableLiveData<List<BookVo>>()

    override fun content(isRefresh: Boolean, param: Any) {
        retrofit.create(ICate::class.java)
            .cateEnglishErae(param)
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object : ApiObserver<ApiObjectRes<ArrayVo<BookVo>>>() {
                override fun success(data: ApiObjectRes<ArrayVo<BookVo>>) {
                    // isRefresh is captured per call, so overlapping requests still reach the
                    // right stream.
                    if (isRefresh) {
                        content.postValue(data.data!!.`object`)
                    } else {
                        more.postValue(data.data!!.`object`)
                    }

                }
            }.attachView(mView))

    }
}
