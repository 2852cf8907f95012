/*
 * Router injector for ListenTopicActivity that copies the "topicId" string extra from the
 * activity's intent into its topicId field.
 */
package com.calroren.bookteller.ui.booklisten.more

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Named by ARouter's convention so the router can find it for ListenTopicActivity
class `ListenTopicActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target : Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if the target is not a ListenTopicActivity.
        val substitute : ListenTopicActivity = target as ListenTopicActivity;
        substitute.topicId = substitute.intent.getStringExtra("topicId");
    }
}
