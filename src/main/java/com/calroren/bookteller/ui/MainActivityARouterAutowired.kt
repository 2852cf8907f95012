/*
 * Fills MainActivity's url field from the "url" string extra of its launching intent; inject casts
 * the target to MainActivity, so passing any other object throws ClassCastException.
 */
package com.calroren.bookteller.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MainActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MainActivity
        substitute.url = substitute.intent.getStringExtra("url")
    }

}
