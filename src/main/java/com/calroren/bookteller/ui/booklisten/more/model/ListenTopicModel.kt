/*
 * Fetches one listening topic by id through the IListen service and publishes it on the series
 * LiveData, which the presenter observes; callers get the result only through that field, not a
 * return value.
 */
package com.calroren.bookteller.ui.booklisten.more.model

import androidx.lifecycle.MutableLiveData
import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.ObjectVo
import com.calroren.bookteller.apis.api.IListen
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.ui.booklisten.more.contract.ListenTopicContract
import com.calroren.bookteller.vo.listen.ListenHomeVo

class ListenTopicModel : BaseModel<ListenTopicContract.View>(), ListenTopicContract.Model {
    val series = MutableLiveData<ListenHomeVo>()

    override fun loadData(topicId: String) {
        retrofit
            .create(IListen::class.java)
            .listenTopicsDetail(topicId)
            .compose(transformer())
            .`as`(mView.autoDispose())
            .subscribe(object : ApiObserver<ApiObjectRes<ObjectVo<ListenHomeVo>>>() {
                override fun success(data: ApiObjectRes<ObjectVo<ListenHomeVo>>) {
                    // The response body must be non-null or the !! throws; postValue delivers the
                    // topic to observers on the main thread.
                    series.postValue(data.data!!.`object`)
                }
            }.attachView(mView))

    }
}
