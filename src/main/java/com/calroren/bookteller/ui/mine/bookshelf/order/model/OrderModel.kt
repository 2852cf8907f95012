/*
 * Fetches the bought-book list from the IBook service and publishes it through mineTopic, which
 * OrderPresenter observes. The request is tied to the view through autoDispose and attachView, and
 * only a successful response posts a value.
 */
package com.calroren.bookteller.ui.mine.bookshelf.order.model

import androidx.lifecycle.MutableLiveData
import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.ArrayVo
import com.calroren.bookteller.apis.api.IBook
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.vo.book.BookVo

class OrderModel : BaseModel<com.calroren.bookteller.ui.mine.bookshelf.order.contract.OrderContract.View>(), com.calroren.bookteller.ui.mine.bookshelf.order.contract.OrderContract.Model {

    /**
     * Holds the latest fetched list. postValue lets the result be set from a background thread and
     * still reach observers on the main thread.
     */
    var mineTopic : MutableLiveData<List<BookVo>>   = MutableLiveData()

    override fun buyed() {
        retrofit.create<IBook>(IBook::class.java).apply {
            buyedTopic()
                .compose(transformer())
                .`as`(mView.autoDispose())
                .subscribe(object : ApiObserver<ApiObjectRes<ArrayVo<BookVo>>>(){
                    override fun success(data: ApiObjectRes<ArrayVo<BookVo>>) {
                        mineTopic.postValue(data.data!!.`object`)
                    }
                }.attachView(mView))
        }
    }
}
