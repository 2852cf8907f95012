package com.calroren.bookteller.apis.res

import android.content.Context
import com.calroren.bookteller.R

/**
 * Failures ApiObserver knows. HTTP statuses keep their number, local failures take numbers no
 * HTTP status uses, and TOKEN_INVALID is the server's "session expired" code.
 */
enum class ApiErrorType(val code: Int, private val messageRes: Int) {
    INTERNAL_SERVER_ERROR(500, R.string.api_error_server),
    BAD_GATEWAY(502, R.string.api_error_gateway),
    NOT_FOUND(404, R.string.api_error_not_found),
    NETWORK_NOT_CONNECT(1001, R.string.api_error_network),
    CONNECTION_TIMEOUT(1002, R.string.api_error_timeout),
    UNEXPECTED_ERROR(1003, R.string.api_error_unexpected),
    TOKEN_INVALID(100003, R.string.api_error_token);

    fun getApiErrorModel(context: Context): ApiErrorModel = ApiErrorModel(code, context.getString(messageRes))
}
