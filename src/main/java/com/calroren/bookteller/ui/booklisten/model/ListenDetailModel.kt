/*
 * Sends the network requests behind the listen-book detail contract and publishes each result into
 * a public MutableLiveData that the presenter observes. Every request uses the same chain: create
 * the Retrofit service, apply transformer(), bind the subscription to the view through
 * AutoDispose, then subscribe with an ApiObserver attached to the view. The methods return
 * nothing, so results appear only through the LiveData fields.
 */
package com.calroren.bookteller.ui.booklisten.model

import androidx.lifecycle.MutableLiveData

import com.calroren.bookteller.apis.ApiEmptyRes
import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.ArrayVo
import com.calroren.bookteller.apis.ObjectVo
import com.calroren.bookteller.apis.api.IBook
import com.calroren.bookteller.apis.api.IListen
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.dialog.share.ShareEntity
import com.calroren.bookteller.ui.booklisten.detail.contract.ListenDetailContract
import com.calroren.bookteller.vo.book.BookVo
import com.uber.autodispose.ObservableSubscribeProxy

class ListenDetailModel : BaseModel<ListenDetailContract.View>(), ListenDetailContract.Model {

    /**
     * The presenter observes these exact instances, so they must not be replaced after observe has
     * run.
     */
    var detail = MutableLiveData<BookVo>()
    var recommend = MutableLiveData<List<BookVo>>()
    var share = MutableLiveData<ShareEntity>()
    var collect = MutableLiveData<Boolean>()

    override fun detail(bookId: String) {
        retrofit.create(IListen::class.java).listenDetail(bookId)
                .compose(transformer())
                .`as`<ObservableSubscribeProxy<ApiObjectRes<ObjectVo<BookVo>>>>(mView.autoDispose())
                .subscribe(object : ApiObserver<ApiObjectRes<ObjectVo<BookVo>>>() {
                    override fun success(data: ApiObjectRes<ObjectVo<BookVo>>) {
                        // postValue can be called from a background thread, and LiveData delivers
                        // the value on the main thread. If several posts arrive before delivery,
                        // only the latest one is delivered. The non-null assertion throws if a
                        // response has no data.
                        detail.postValue(data.data!!.`object`)
                    }

                }.attachView(mView))
    }

    override fun recommend(param: Any) {
        retrofit.create(IListen::class.java).listenDetailRecommend(param)
                .compose(transformer())
                .`as`<ObservableSubscribeProxy<ApiObjectRes<ArrayVo<BookVo>>>>(mView.autoDispose())
                .subscribe(object : ApiObserver<ApiObjectRes<ArrayVo<BookVo>>>() {
                    override fun success(data: ApiObjectRes<ArrayVo<BookVo>>) {
                        // Posts the list from the response's object field as it is, so an empty
                        // list is still delivered to the view.
                        recommend.postValue(data.data!!.`object`)
                    }

                }.attachView(mView))
    }

    /**
     * The param map from the presenter carries bookId and bookType. collect and cancelCollect
     * differ only in their endpoint and in the Boolean they post.
     */
    override fun collect(param: Any) {
        retrofit.create(IBook::class.java).addCollect(param)
                .compose(transformer())
                .`as`<ObservableSubscribeProxy<ApiEmptyRes>>(mView.autoDispose())
                .subscribe(object : ApiObserver<ApiEmptyRes>() {
                    override fun success(data: ApiEmptyRes) {
                        collect.postValue(true)
                    }

                }.attachView(mView))
    }

    override fun cancelCollect(param: Any) {
        retrofit.create(IBook::class.java).cancelCollect(param)
                .compose(transformer())
                .`as`<ObservableSubscribeProxy<ApiEmptyRes>>(mView.autoDispose())
                .subscribe(object : ApiObserver<ApiEmptyRes>() {
                    override fun success(data: ApiEmptyRes) {
                        collect.postValue(false)
                    }

                }.attachView(mView))
    }

    override fun share(bookId: String) {
        retrofit.create(IListen::class.java).share(bookId)
                .compose(transformer())
                .`as`<ObservableSubscribeProxy<ApiObjectRes<ObjectVo<ShareEntity>>>>(mView.autoDispose())
                .subscribe(object : ApiObserver<ApiObjectRes<ObjectVo<ShareEntity>>>() {
                    override fun success(data: ApiObjectRes<ObjectVo<ShareEntity>>) {
                        // The presenter caches this entity and later changes its title, so one
                        // object is reused across shares.
                        share.postValue(data.data!!.`object`)
                    }

                }.attachView(mView))
    }


}
