/*
 * Copies the boolean "isEdit" extra from the launching intent into a UserDetailActivity, keeping
 * the field's current value when the extra is absent.
 */
package com.calroren.bookteller.ui.mine.babyInfo

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UserDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException if inject receives any other target.
    val substitute = target as UserDetailActivity
    substitute.isEdit = substitute.intent.getBooleanExtra("isEdit", substitute.isEdit)
  }
}
