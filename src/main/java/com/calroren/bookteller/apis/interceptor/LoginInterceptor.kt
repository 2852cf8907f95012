/*
 * An ARouter interceptor that checks each navigation. A route whose extra is 1, while AppUtils
 * reports no login, is stopped and the login screen opens instead; every other route proceeds.
 */
package com.calroren.bookteller.apis.interceptor

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.utils.AppUtils

/**
 * Routes registered with extra 1 need a logged-in user; without one the login screen opens
 * instead.
 */
class LoginInterceptor : IInterceptor {

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        if (postcard.extra == 1 && !AppUtils.isLogin()) {
            JumpHelper.login()
            // onInterrupt ends the original navigation; null gives no reason.
            callback.onInterrupt(null)
        } else {
            callback.onContinue(postcard)
        }
    }

    override fun init(context: Context) {
    }
}
