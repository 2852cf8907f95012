/*
 * Fills a DetailActivity's bookId from the launching intent's "bookId" extra and keeps the current
 * value when the extra is absent; it also looks up ARouter's serialization service first.
 */
package com.calroren.bookteller.ui.detail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if inject receives anything but a DetailActivity.
        val substitute = target as DetailActivity
        substitute.bookId = substitute.intent.getStringExtra("bookId") ?: substitute.bookId
    }
}
