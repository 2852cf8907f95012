/*
 * Copies the launch intent's extras into a VideoDetailActivity's fields when inject is called, so
 * the activity can read them afterwards. bookId is taken from the intent even when that extra is
 * absent.
 */
package com.calroren.bookteller.ui.detail.video

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `VideoDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  
  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    
    // The cast throws if target is null or is not a VideoDetailActivity.
    val substitute = target as VideoDetailActivity
    substitute.bookId = substitute.getIntent().getStringExtra("bookId")
    // The two booleans fall back to the field's current value when the extra is missing.
    substitute.hasEmbrave = substitute.getIntent().getBooleanExtra("hasEmbrave", substitute.hasEmbrave)
    substitute.isOffLine = substitute.getIntent().getBooleanExtra("isOffLine", substitute.isOffLine)
  }
}
