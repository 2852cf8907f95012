/*
 * Sends book, video, recommendation and log requests through the IBook Retrofit service and
 * publishes the results into three MutableLiveData fields that the presenter observes. Each call
 * creates the service, applies transformer(), ties the subscription to mView.autoDispose() and
 * attaches mView to an ApiObserver that overrides only success. mView must be set before any
 * method runs, since autoDispose() and, for videos, bookId() are read during the call.
 */
package com.calroren.bookteller.ui.detail.video.model

import androidx.lifecycle.MutableLiveData
import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.ArrayVo
import com.calroren.bookteller.apis.api.IBook
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.ui.detail.video.contract.VideoDetailContract
import com.calroren.bookteller.vo.book.BookVo
import com.calroren.bookteller.vo.book.VideoVo

class VideoContentModel: BaseModel<VideoDetailContract.View>(), VideoDetailContract.Model {
    /**
     * Filled by bookDetail. postValue lets a result arrive from any thread, and only the latest
     * value is kept if several arrive before dispatch.
     */
    var bookInfo = MutableLiveData<BookVo>()
    var videoData = MutableLiveData<VideoVo>()
    var recommend = MutableLiveData<List<BookVo>>()

    /**
     * The book id comes from mView, while param carries only the extra request fields.
     */
    override fun loadVideo(param: Any) {
        this.retrofit
            .create(IBook::class.java)
            .videoContent(mView.bookId(), param)
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object :
                ApiObserver<ApiObjectRes<VideoVo>>() {
                override fun success(data: ApiObjectRes<VideoVo>) {
                   videoData.postValue(data.data)
                }

            }.attachView(mView))
    }

    override fun recommend(param: Any) {
        this.retrofit
            .create(IBook::class.java)
            .nextRecommend(param)
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object :
                ApiObserver<ApiObjectRes<ArrayVo<BookVo>>>() {
                override fun success(data: ApiObjectRes<ArrayVo<BookVo>>) {
                    // The list inside the ArrayVo wrapper is published, not the wrapper itself.
                    recommend.postValue(data.data!!.getObject())
                }

            }.attachView(mView))
    }

    override fun bookDetail(bookId: String) {
        this.retrofit.create(IBook::class.java)
            .bookDetail(bookId)
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object :
                ApiObserver<ApiObjectRes<BookVo>>() {
                override fun success(data: ApiObjectRes<BookVo>) {
                    bookInfo.postValue(data.data)
                }

            }.attachView(mView))
    }

    /**
     * Posts to readInfoAdd. The presenter's upLookPosition calls this with the finish flag and
     * playing time, and the response body is ignored.
     */
    override fun finishTimeUpdate(param: Any) {
        this.retrofit.create(IBook::class.java)
            .readInfoAdd(param)
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object : ApiObserver<ApiObjectRes<Any>>() {
                override fun success(data: ApiObjectRes<Any>) {
                }
            }.attachView(mView))
    }

    /**
     * Posts to videoLogAdd. uploadLookTime supplies the playing position here, and success does
     * nothing.
     */
    override fun positionUpdate(param: Any) {
        this.retrofit.create(IBook::class.java)
            .videoLogAdd(param)
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object : ApiObserver<ApiObjectRes<Any>>() {
                override fun success(data: ApiObjectRes<Any>) {
                }
            }.attachView(mView))

    }
}
