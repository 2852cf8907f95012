/*
 * Base model that builds its own Retrofit instance and supplies a thread-switching transformer for
 * requests. The constructor builds an OkHttp client with header, cache and body-level logging
 * interceptors and 10-second timeouts, then points Retrofit at BKConstants.HOST with Gson and
 * RxJava2 adapters. attachView must run before resource or mView is read, because both are
 * lateinit.
 */
package com.calroren.bookteller.base

import android.content.res.Resources
import com.calroren.bookteller.apis.interceptor.CacheInterceptor
import com.calroren.bookteller.apis.interceptor.HeaderInterceptor
import com.calroren.bookteller.apis.interceptor.HttpLogger
import com.calroren.bookteller.constants.BKConstants
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Model 基类
 */
open class BaseModel<V : IView> {
    lateinit  var resource: Resources
    lateinit  var mView: V
    var retrofit: Retrofit

    constructor(){
        val logging = HttpLoggingInterceptor(HttpLogger())
        // At BODY level, full request and response bodies are logged through HttpLogger.
        logging.level = HttpLoggingInterceptor.Level.BODY
        val client=OkHttpClient.Builder()
                .addInterceptor(HeaderInterceptor())
                .addInterceptor(CacheInterceptor())
                .addInterceptor(logging)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
        // Each BaseModel instance builds its own client and Retrofit object.
        retrofit= Retrofit.Builder()
                .baseUrl(BKConstants.HOST)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }
    fun attachView(view: V) {
        this.mView = view
        resource = mView.mActivity().resources
    }

    /**
     * Rxjava 转化器
     */
    fun <T> transformer(): ObservableTransformer<T, T> {
        // Apply with compose(): upstream work runs on the IO scheduler and results arrive on the
        // Android main thread.
        return ObservableTransformer { observable -> observable
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
    }
}
