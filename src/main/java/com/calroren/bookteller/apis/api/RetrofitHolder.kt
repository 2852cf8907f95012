package com.calroren.bookteller.apis.api

import com.calroren.bookteller.base.BaseModel
import com.calroren.bookteller.base.IView
import com.calroren.bookteller.constants.BKConstants
import retrofit2.Retrofit

/**
 * One shared Retrofit for callers outside the models, the one BaseModel sets up; built again when
 * BKConstants.HOST changes.
 */
object RetrofitHolder {
    private var retrofit: Retrofit? = null

    @Synchronized
    fun get(): Retrofit {
        retrofit?.let { if (it.baseUrl().toString() == BKConstants.HOST) return it }
        return BaseModel<IView>().retrofit.also { retrofit = it }
    }
}
