/*
 * Sends the picture-book detail screen's requests through Retrofit's IBook service. Each call goes
 * through transformer() and is bound by autoDispose to mView's lifecycle. Book detail, page
 * content and bottom recommendations are published through MutableLiveData fields for observers.
 * Reading-time and reading-position uploads ignore the response. The view must be set before any
 * call, since every request reads mView.
 */
package com.calroren.bookteller.ui.detail.picdetail.model

import androidx.lifecycle.MutableLiveData
import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.ArrayVo
import com.calroren.bookteller.apis.api.IBook
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.ui.detail.picdetail.contract.PicDetailContract
import com.calroren.bookteller.vo.book.BookVo
import com.calroren.bookteller.vo.book.pic.BookPicVo

class PicDetailModel : BaseModel<PicDetailContract.View>(), PicDetailContract.Model {
    /**
     * Observers subscribe to these instances, so reassigning a field would leave them watching the
     * old LiveData.
     */
    var bookInfo = MutableLiveData<BookVo>()

    var content = MutableLiveData<BookPicVo>()

    var bottomRecommend = MutableLiveData<MutableList<BookVo>>()

    override fun bookDetail(bookId: String) {
        retrofit.create(IBook::class.java).bookDetail(bookId)
            .compose(transformer())
            .`as`(mView.autoDispose<ApiObjectRes<BookVo>>())
            .subscribe(object : ApiObserver<ApiObjectRes<BookVo>>() {
                override fun success(data: ApiObjectRes<BookVo>) {
                    // postValue may be called off the main thread; if several values arrive before
                    // the main thread runs, observers see only the latest.
                    bookInfo.postValue(data.data)
                }
            }.attachView(mView))
    }

    override fun content(bookId: String, param: Any) {
        retrofit.create(IBook::class.java).picContent(bookId, param)
            .compose(transformer())
            .`as`(mView.autoDispose<ApiObjectRes<BookPicVo>>())
            .subscribe(object : ApiObserver<ApiObjectRes<BookPicVo>>() {
                override fun success(data: ApiObjectRes<BookPicVo>) {
                    // Publishes the whole page payload; the view is expected to split it per
                    // language before render.
                    content.postValue(data.data)
                }
            })
    }

    override fun bottomRecommend(param: Any) {
        retrofit.create(IBook::class.java).nextRecommend(param)
            .compose(transformer())
            .`as`(mView.autoDispose<ApiObjectRes<ArrayVo<BookVo>>>())
            .subscribe(object :
                ApiObserver<ApiObjectRes<ArrayVo<BookVo>>>() {
                override fun success(data: ApiObjectRes<ArrayVo<BookVo>>) {
                    // The non-null assertion throws if the response has no data; getObject()
                    // yields the recommendation list.
                    bottomRecommend.postValue(data.data!!.getObject())
                }
            }.attachView(mView))
    }

    override fun finishTimeUpdate(param: Any) {
        retrofit.create(IBook::class.java).readInfoAdd(param)
            .compose(transformer())
            .`as`(mView.autoDispose<ApiObjectRes<Any>>())
            .subscribe(object : ApiObserver<ApiObjectRes<Any>>() {
                // The upload response is not used; only the request matters.
                override fun success(data: ApiObjectRes<Any>) {

                }
            }.attachView(mView))
    }

    override fun positionUpdate(param: Any) {
        retrofit.create(IBook::class.java).picLogAdd(param)
            .compose(transformer())
            .`as`(mView.autoDispose<ApiObjectRes<Any>>())
            .subscribe(object : ApiObserver<ApiObjectRes<Any>>() {
                // As with the time upload, the position log response is not used.
                override fun success(data: ApiObjectRes<Any>) {

                }
            }.attachView(mView))
    }
}
