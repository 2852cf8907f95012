/*
 * Connects the topic view to its model: observe renders every change to the model's topics live
 * data, scoped to the view's activity as lifecycle owner, and loadData asks the model to fetch
 * topics for the view's topic id.
 */
package com.calroren.bookteller.ui.booklisten.topic.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.ui.booklisten.topic.contract.ListenTopicModelContract
import com.calroren.bookteller.ui.booklisten.topic.model.ListenTopicModelModel

class ListenModelPresenter :
    BasePresenter<ListenTopicModelContract.View, ListenTopicModelModel>(),
    ListenTopicModelContract.Presenter {

    init {
        // The model is built at construction, so both methods can use it once a view is attached.
        mModel = ListenTopicModelModel()
    }

    override fun observe() {
        (mModel as ListenTopicModelModel).topics.observe(mView.mActivity() as LifecycleOwner, Observer {
            mView.render(it)
        })
    }

    override fun loadData() {
        mModel.topics(mView.topicId())
    }
}
