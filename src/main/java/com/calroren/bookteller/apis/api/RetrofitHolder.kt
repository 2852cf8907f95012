package com.calroren.bookteller.apis.api

import com.calroren.bookteller.apis.interceptor.CacheInterceptor
import com.calroren.bookteller.apis.interceptor.HeaderInterceptor
import com.calroren.bookteller.apis.interceptor.HttpLogger
import com.calroren.bookteller.constants.BKConstants
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * One shared Retrofit for callers outside the models, set up like BaseModel's; built again when
 * BKConstants.HOST changes.
 */
object RetrofitHolder {
    private var retrofit: Retrofit? = null

    @Synchronized
    fun get(): Retrofit {
        val host = BKConstants.HOST
        retrofit?.let { if (it.baseUrl().toString() == host) return it }
        val logging = HttpLoggingInterceptor(HttpLogger())
        logging.level = HttpLoggingInterceptor.Level.BODY
        val client = OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(CacheInterceptor())
            .addInterceptor(logging)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()
        return Retrofit.Builder()
            .baseUrl(host)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().also { retrofit = it }
    }
}
