/*
 * Defines the topic card screen's roles: the view supplies the topic id and receives the loaded
 * topic list.
 */
package com.calroren.bookteller.ui.booklisten.topic.contract

import com.calroren.bookteller.base.IView
import com.calroren.bookteller.vo.listen.ListenMoreTopicVo

interface ListenTopicModelContract {
    interface Model {
        fun topics(topicId: String)
    }

    interface View : IView {
        fun render(list: List<ListenMoreTopicVo>)
        fun topicId(): String
    }

    interface Presenter{
        fun loadData()
    }
}
