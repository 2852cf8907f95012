/*
 * Fills ListenCardActivity.topicId from the "topicId" intent extra. If the target is not a
 * ListenCardActivity, the cast throws. If the extra is absent, getStringExtra returns null and the
 * !! throws.
 */
package com.calroren.bookteller.ui.booklisten.topic

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ListenCardActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ListenCardActivity
        substitute.topicId = substitute.intent.getStringExtra("topicId")!!
    }
}
