/*
 * Copies the boolean "isEdit" intent extra into a UserHobbyActivity's isEdit field, keeping the
 * field's current value (true unless changed) as the default when the extra is missing.
 */
package com.calroren.bookteller.ui.mine.babyInfo

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UserHobbyActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A null target fails at the !! below, and a target of another type fails at this cast.
        val substitute = target as UserHobbyActivity?
        substitute!!.isEdit = substitute.getIntent().getBooleanExtra("isEdit", substitute.isEdit)
    }
}
