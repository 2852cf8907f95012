/*
 * Keeps one process-wide platform object holding the app key and runs payments through it. init
 * builds it once via getOrCreate and create, getInstance returns it and so needs init first, and
 * pay hands each order and listener to a lazily built b controller.
 */
package com.meizu.mstore.sdk

import android.app.Activity
import android.app.Application

import androidx.annotation.Keep

import com.meizu.mstore.sdk.b.a
import com.meizu.mstore.sdk.c.a_2
import com.meizu.mstore.sdk.pay.IPayResultListener
import com.meizu.mstore.sdk.pay.PayInfo
import com.meizu.mstore.sdk.pay.a.b

@Keep
class MzAppCenterPlatform private constructor(private val appKey: String) {
    private var mPayController: b? = null

    companion object {
        private var INSTANCE: MzAppCenterPlatform? = null

        @Keep
        @JvmStatic
        @JvmOverloads
        fun init(application: Application, appKey: String, debug: Boolean = false): MzAppCenterPlatform =
            getOrCreate(application, appKey, debug)

        @Keep
        @JvmStatic
        fun getInstance(): MzAppCenterPlatform? = INSTANCE ?: checkNotNull(INSTANCE) {
            "MzAppCenterPlatform INSTANCE is null, have you called MzAppCenterPlatform.init() before?"
        }

        private fun getOrCreate(application: Application, appKey: String, debug: Boolean): MzAppCenterPlatform =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: create(application, appKey, debug).also { INSTANCE = it }
            }

        private fun create(application: Application, appKey: String, debug: Boolean): MzAppCenterPlatform {
            a.a.a(application)
            a_2.a.a(debug)

            return MzAppCenterPlatform(appKey)
        }
    }

    @Keep
    fun pay(activity: Activity, payInfo: PayInfo, listener: IPayResultListener) {
        // Built only once, so later calls reuse the controller made with the first call's
        // activity.
        if (mPayController == null) {
            mPayController = b(appKey, activity)
        }

        mPayController?.a(payInfo, listener)
    }
}
