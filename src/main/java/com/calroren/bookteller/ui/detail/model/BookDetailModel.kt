/*
 * Sends book-detail, add-collect and cancel-collect requests through the Retrofit IBook service
 * and publishes the results as LiveData. Each request applies transformer() and binds its
 * subscription to the view's autoDispose scope. Each request also attaches an ApiObserver to
 * mView. Because mView is dereferenced with !!, a view has to be attached before any request is
 * made. postValue hands values to observers on the main thread, so the success callbacks do not
 * have to run there.
 */
package com.calroren.bookteller.ui.detail.model

import androidx.lifecycle.MutableLiveData
import com.calroren.bookteller.apis.ApiEmptyRes
import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.api.IBook
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.ui.detail.contract.DetailContract
import com.calroren.bookteller.vo.book.BookVo

class BookDetailModel : BaseModel<DetailContract.View>(), DetailContract.Model {
    var bookInfo = MutableLiveData<BookVo>() // 书籍详情
    /**
     * After a successful request this holds true when the book was added to the collection and
     * false when it was removed.
     */
    var collect = MutableLiveData<Boolean>() // 收藏和取消收藏
    override fun loadBook(bookId: String) {
        retrofit
            .create(IBook::class.java)
            .bookDetail(bookId)
            .compose(transformer())
            .`as`(mView!!.autoDispose())
            .subscribe(object:
                ApiObserver<ApiObjectRes<BookVo>>() {
                override fun success(data: ApiObjectRes<BookVo>) {
                    // Publishes the response's data field as the current book detail.
                    bookInfo.postValue(data.data)
                }
            }!!.attachView(mView))
    }

    override fun collect(param: Any) {
        retrofit
            .create(IBook::class.java)
            .addCollect(param)
            .compose(transformer())
            .`as`(mView!!.autoDispose())
            .subscribe(object :
                ApiObserver<ApiEmptyRes>() {
                override fun success(data: ApiEmptyRes) {
                    // Only a successful add posts true; a failed request posts nothing.
                    collect.postValue(true)
                }
            }!!.attachView(mView))
    }

    override fun uncollect(param: Any) {
        retrofit
            .create(IBook::class.java)
            .cancelCollect(param)
            .compose(transformer())
            .`as`(mView!!.autoDispose())
            .subscribe(object :
                ApiObserver<ApiEmptyRes>() {
                override fun success(data: ApiEmptyRes) {
                    // Only a successful cancel posts false.
                    collect.postValue(false)
                }
            }!!.attachView(mView))
    }
}
