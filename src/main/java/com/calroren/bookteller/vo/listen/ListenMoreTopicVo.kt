package com.calroren.bookteller.vo.listen

/**
 * A card of the listen topic list.
 */
class ListenMoreTopicVo {
    var cover: String? = null
    var topicId: String? = null
}
