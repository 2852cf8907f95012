package com.calroren.bookteller.apis.interceptor

import com.calroren.bookteller.App
import com.vinsen.org.mylibrary.comm.CommUtils
import com.vinsen.org.mylibrary.comm.PreUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the signed-in user's token (empty when signed out) and the app version with every request.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("token", PreUtils.getString("userToken", ""))
            .header("version", CommUtils.getAppVersion(App.instance()))
            .build()
        return chain.proceed(request)
    }
}
