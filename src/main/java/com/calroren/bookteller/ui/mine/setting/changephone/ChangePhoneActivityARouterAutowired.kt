/*
 * Copies the "changePhone" boolean intent extra into ChangePhoneActivity's field. When the extra
 * is absent, the field keeps its current value, false.
 */
package com.calroren.bookteller.ui.mine.setting.changephone

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ChangePhoneActivity$$ARouter$$Autowired` :ISyringe{
    private var serializationService:SerializationService?= null
    override fun inject(
        target: Any?
    ){
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a ChangePhoneActivity, otherwise this cast throws.
        val substitute = target as ChangePhoneActivity
        substitute.changePhone =  substitute.intent.getBooleanExtra("changePhone",substitute.changePhone)
    }
    
}
