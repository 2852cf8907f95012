/*
 * Turns RxJava stream events into callbacks for API responses whose type extends BaseRes. onNext
 * checks the response code: codes from 500001 to 599999 show a toast of msg. The TOKEN_INVALID
 * code logs out and, unless MainActivity is on top, opens login and kills the top activity.
 * onError maps transport failures to an ApiErrorModel built from ApiErrorType and hands it to the
 * overridable failure(). A view receives requestFailed() only if attachView was called first.
 */
package com.calroren.bookteller.apis.res

import android.widget.Toast
import com.calroren.bookteller.App
import com.calroren.bookteller.apis.BaseRes
import com.calroren.bookteller.base.IView
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.MainActivity
import com.calroren.bookteller.utils.AppUtils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.vinsen.org.mylibrary.manager.ActivityManager
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * Only code "100000" reaches success(). Other codes and the default failure() tell the attached
 * view (if any) through requestFailed().
 */
abstract class ApiObserver<T : BaseRes> : Observer<T> {
    /**
     * Null until attachView is called; while it is null, requestFailed notifications are silently
     * skipped.
     */
    private var view: IView? = null
    private val TAG = "response"
    fun attachView(view: IView): ApiObserver<T> {
        this.view = view
        return this
    }

    override fun onError(e: Throwable) {
        // An HTTP status equal to one of three known ApiErrorType codes uses that type's model;
        // any other status tries to parse the error body.
        if (e is HttpException) {
            var apiErrorModel: ApiErrorModel? = null
            when (e.code()) {
                ApiErrorType.INTERNAL_SERVER_ERROR.code -> apiErrorModel = ApiErrorType.INTERNAL_SERVER_ERROR.getApiErrorModel(App.instance())
                ApiErrorType.BAD_GATEWAY.code -> apiErrorModel = ApiErrorType.BAD_GATEWAY.getApiErrorModel(App.instance())
                ApiErrorType.NOT_FOUND.code -> apiErrorModel = ApiErrorType.NOT_FOUND.getApiErrorModel(App.instance())
                else -> {
                    apiErrorModel = otherError(e)
                }

            }
            // failure receives the raw HTTP status here, while the non-HTTP branch passes the
            // ApiErrorType code instead.
            failure(e.code(), apiErrorModel)
        } else {
            // Unknown host and refused connection both count as not connected; anything
            // unrecognised becomes UNEXPECTED_ERROR.
            var type = when (e) {
                is UnknownHostException -> ApiErrorType.NETWORK_NOT_CONNECT
                is ConnectException -> ApiErrorType.NETWORK_NOT_CONNECT
                is SocketTimeoutException -> ApiErrorType.CONNECTION_TIMEOUT
                else -> ApiErrorType.UNEXPECTED_ERROR
            }
            failure(type.code, type.getApiErrorModel(App.instance()))
        }
    }

    override fun onNext(t: T) {
        // code is a string and must be numeric, because toInt runs before any other check.
        if (t.code.toInt() in 500001..599999) {
            Toast.makeText(App.instance(), t.msg,Toast.LENGTH_SHORT).show()
        }
        val manager = ActivityManager.getManager()
        val top = manager.getTop()
        // Logout happens whichever activity is on top; only the jump to login and killing the top
        // activity are skipped when MainActivity is on top.
        if (t.code.toInt() == ApiErrorType.TOKEN_INVALID.code) {
            AppUtils.logout()
            if(top !is MainActivity) {
                JumpHelper.login()
                ActivityManager.getManager().kill(top)
            }
        }

        if (t.code == "100000") {
            success(t)
        } else {
            view?.requestFailed()
        }
    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onComplete() {

    }

    /**
     * The default only notifies the view; for example, an HTTP 404 arrives here with statusCode
     * 404. Subclasses override this for their own handling.
     */
    open fun failure(statusCode: Int, apiErrorModel: ApiErrorModel) {
        view?.requestFailed()
    }

    /**
     * Parses the error body as ApiErrorModel JSON. A missing body, malformed JSON or a null parse
     * result falls back to UNEXPECTED_ERROR's model, and response() is asserted non-null.
     */
    private fun otherError(e: HttpException): ApiErrorModel {
        val gson = Gson()
        val response = e.response()!!
        val body = response.errorBody()
        return try {
            body?.let { gson.fromJson(it.charStream(), ApiErrorModel::class.java) }
        } catch (ex: JsonParseException) {
            null
        } ?: ApiErrorType.UNEXPECTED_ERROR.getApiErrorModel(App.instance())
    }

    abstract fun success(data: T)
}
