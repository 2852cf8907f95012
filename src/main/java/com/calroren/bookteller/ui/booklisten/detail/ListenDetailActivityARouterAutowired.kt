package com.calroren.bookteller.ui.booklisten.detail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/** Injects the "bookId" extra into [ListenDetailActivity]; ARouter looks this class up by name. */
class `ListenDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as ListenDetailActivity
    // getStringExtra returns null when the extra is absent. In that case bookId() in the activity
    // throws.
    substitute.bookId = substitute.intent.getStringExtra("bookId")
  }
}
