/*
 * Fetches the topics for one topic id through the IListen Retrofit service and publishes them on
 * the topics LiveData. The request is bound to the view's autoDispose scope, and the observer is
 * attached to the view.
 */
package com.calroren.bookteller.ui.booklisten.topic.model

import androidx.lifecycle.MutableLiveData
import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.ArrayVo
import com.calroren.bookteller.apis.api.IListen
import com.calroren.bookteller.apis.res.ApiObserver
import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.ui.booklisten.topic.contract.ListenTopicModelContract
import com.calroren.bookteller.vo.listen.ListenMoreTopicVo
import com.uber.autodispose.ObservableSubscribeProxy

class ListenTopicModelModel : BaseModel<ListenTopicModelContract.View>(), ListenTopicModelContract.Model {

    /**
     * Receives a new value only from a successful response, so a failed request leaves the
     * previous value in place.
     */
    var topics = MutableLiveData<List<ListenMoreTopicVo>>()

    override fun topics(topicId: String) {

        retrofit.create(IListen::class.java)
                .listenTopics(topicId)
                .compose(transformer())
                .`as`<ObservableSubscribeProxy<ApiObjectRes<ArrayVo<ListenMoreTopicVo>>>>(mView.autoDispose())
                .subscribe(object : ApiObserver<ApiObjectRes<ArrayVo<ListenMoreTopicVo>>>() {
                    override fun success(data: ApiObjectRes<ArrayVo<ListenMoreTopicVo>>) {
                        // postValue hands the list to the main thread, whatever thread this
                        // callback runs on. A response without data throws at the !!.
                        topics.postValue(data.data!!.`object`)
                    }
                }.attachView(mView))

    }

}
