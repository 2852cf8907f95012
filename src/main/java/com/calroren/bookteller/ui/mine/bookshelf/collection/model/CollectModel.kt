/*
 * Sends the list, delete and clear requests through the IBook service and publishes the outcomes
 * as LiveData instead of calling the view directly. Each request is bound to the view's lifecycle
 * through autoDispose, and its observer is attached to the same view. A list result goes to one of
 * two streams depending on whether it was a refresh, and both edit calls report success on one
 * shared flag.
 */
package com.calroren.bookteller.ui.mine.bookshelf.collection.model

import androidx.lifecycle.MutableLiveData
import com.calroren.bookteller.apis.ApiEmptyRes
import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.ArrayVo
import com.calroren.bookteller.apis.api.IBook
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.ui.mine.bookshelf.collection.contract.CollectContract
import com.calroren.bookteller.vo.book.BookVo

class CollectModel : BaseModel<CollectContract.View>(), CollectContract.Model {
    /**
     * Carries the first page after a refresh, while more carries an appended page; both are set
     * with postValue, so they can be set off the main thread.
     */
    var collect = MutableLiveData<List<BookVo>>()
    var more = MutableLiveData<List<BookVo>>()
    /**
     * Set by both delete and clear, and the value posted is always true, so any emission serves
     * only as a signal.
     */
    var editResult = MutableLiveData<Boolean>()
    /**
     * isRefresh only picks the output stream; the page number travels inside param, which is
     * passed to the service unchanged.
     */
    override fun collect(isRefresh: Boolean, param: Any) {
        retrofit.create(IBook::class.java).collected(param)
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object : ApiObserver<ApiObjectRes<ArrayVo<BookVo>>>() {
                override fun success(data: ApiObjectRes<ArrayVo<BookVo>>) {
                    if (isRefresh) {
                        collect.postValue(data.data!!.`object`)
                    } else {
                        more.postValue(data.data!!.`object`)
                    }
                }
            }.attachView(mView))
    }

    override fun delete(param: Any) {
        retrofit.create(IBook::class.java).cancelCollect(param)
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object : ApiObserver<ApiEmptyRes>() {
                override fun success(data: ApiEmptyRes) {
                    editResult.postValue(true)
                }
            }.attachView(mView))
    }
    override fun clear(param: Any) {
        retrofit.create(IBook::class.java).clearCollect(param)
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object : ApiObserver<ApiEmptyRes>() {
                override fun success(data: ApiEmptyRes) {
                    editResult.postValue(true)
                }
            }.attachView(mView))
    }
}
