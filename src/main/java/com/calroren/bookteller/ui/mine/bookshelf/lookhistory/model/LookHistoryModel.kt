/*
 * Fetches one page of reading history from the user API and passes the result to the presenter
 * through two LiveData fields. The isRefresh flag picks the field: content for a first load, more
 * for a later page. The request is bound to the view's lifecycle with autoDispose. postValue lets
 * the result be delivered from any thread.
 */
package com.calroren.bookteller.ui.mine.bookshelf.lookhistory.model

import androidx.lifecycle.MutableLiveData

import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.ArrayVo
import com.calroren.bookteller.apis.api.IUser
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.ui.mine.bookshelf.lookhistory.contract.HistoryContract
import com.calroren.bookteller.vo.book.BookVo

class LookHistoryModel : BaseModel<HistoryContract.View>(),HistoryContract.Model {

    var content = MutableLiveData<List<BookVo>>()
    var more = MutableLiveData<List<BookVo>>()

    override fun history(isRefresh:Boolean,param: Any) {
        retrofit.create(IUser::class.java)
            .lookHistory(param)
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object : ApiObserver<ApiObjectRes<ArrayVo<BookVo>>>(){
                override fun success(data: ApiObjectRes<ArrayVo<BookVo>>) {
                    // The same response type feeds both streams, so only isRefresh decides whether
                    // the presenter treats the rows as a replacement or an addition.
                    if(isRefresh) content.postValue(data.data!!.getObject())
                    else more.postValue(data.data!!.getObject())
                }

            }.attachView(mView))
    }
}
