/*
 * Fills a SeriesActivity's bookId from the launching intent's "bookId" string extra whenever
 * ARouter injection runs on that activity.
 */
package com.calroren.bookteller.ui.home.series

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SeriesActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val target: SeriesActivity = `object` as SeriesActivity
    // With no such extra, getStringExtra returns null and the field keeps its current value.
    target.bookId = target.intent.getStringExtra("bookId") ?: target.bookId
  }
}
