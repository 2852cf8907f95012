/*
 * Acts as an offline fallback for GET calls, keyed by the full URL string with its query included.
 */
package com.calroren.bookteller.apis.interceptor

import com.calroren.bookteller.database.DataBaseHelper
import com.calroren.bookteller.database.entity.ResponseCacheEntity
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException

/**
 * Keeps the last successful answer of each GET url in the response_cache table and answers with it
 * when the network fails.
 */
class CacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.method() != "GET") return chain.proceed(request)
        val url = request.url().toString()
        val dao = DataBaseHelper.responseDao()
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            // With no stored row the original IOException is rethrown. A replayed answer carries
            // message "cache" and an application/json body.
            val cached = dao.getResponse(url) ?: throw e
            return Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("cache")
                .body(ResponseBody.create(MediaType.parse("application/json"), cached.response)).build()
        }
        // Error statuses skip storage, so a stored entry is always the last 2xx answer.
        if (!response.isSuccessful) return response
        // string() reads the body to its end and closes it, so a fresh body must be built below or
        // callers would get an empty one.
        val body = response.body()!!.string()
        val entity = ResponseCacheEntity().apply { this.url = url; this.response = body }
        if (dao.getResponse(url) == null) dao.insert(entity) else dao.update(entity)
        return response.newBuilder().body(ResponseBody.create(response.body()!!.contentType(), body)).build()
    }
}
