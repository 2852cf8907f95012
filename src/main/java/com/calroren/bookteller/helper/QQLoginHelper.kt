/*
 * Drives QQ login in two steps. loginQQ creates a Tencent instance and stores a listener, and the
 * host activity forwards its activity result through onActivityResultData so the SDK reaches that
 * listener. A successful result goes to initOpenidAndToken, which sets the token and then fetches
 * the user profile. Both steps share mTencent, so initOpenidAndToken relies on loginQQ having run
 * first.
 */
package com.calroren.bookteller.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.calroren.bookteller.R
import com.calroren.bookteller.vo.user.login.QQUserInfo
import com.google.gson.Gson
import com.tencent.connect.UserInfo
import com.tencent.connect.auth.QQToken
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONObject

/**
 * QQ登录帮助类
 */
object QQLoginHelper {

    private var mTencent: Tencent? = null

    /**
     * Kept so that onActivityResultData can route the SDK result back; each loginQQ call replaces
     * both this listener and mTencent.
     */
    private var loginListener: IUiListener? = null

    fun onActivityResultData(requestCode: Int,resultCode: Int, data: Intent?) {
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener)
    }

    fun loginQQ(activity: Activity,listener:QQLoginListener) {
        val quaType = "all"

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity)

        // Null or empty responses count as failures; otherwise the response is cast to JSONObject
        // and its credentials are used.
        loginListener = object : IUiListener {
            override fun onComplete(values: Any?) {
                if (values == null){
                    Toast.makeText(activity, activity.resources.getString(R.string.login_failed), Toast.LENGTH_SHORT).show()
                    return
                }
                val jsonObject = values as JSONObject
                if (jsonObject.length() == 0){
                    Toast.makeText(activity, activity.resources.getString(R.string.login_failed), Toast.LENGTH_SHORT).show()
                    return
                }
                initOpenidAndToken(activity,jsonObject,listener)
            }
            override fun onError(uiError: UiError) {
                Toast.makeText(activity, activity.resources.getString(R.string.login_failed), Toast.LENGTH_SHORT).show()
            }

            override fun onCancel() {
                Toast.makeText(activity, activity.resources.getString(R.string.cancel_login), Toast.LENGTH_SHORT).show()
            }
        }
        // 发起QQ登录，scope 为 "all"
        mTencent!!.login(activity, quaType, loginListener)

    }

    //初始化  openId 和 token
    fun initOpenidAndToken(context: Context, jsonObject: JSONObject,listener: QQLoginListener?) {
        // getString throws JSONException if access_token, expires_in or openid is missing from the
        // login response.
        val token = jsonObject.getString("access_token")
        val expires = jsonObject.getString("expires_in")
        mTencent!!.setAccessToken(token, expires)
        val openId = jsonObject.getString("openid")
        mTencent!!.openId = openId

        //  调用sdk中的api获取用户信息
        val qqToken: QQToken = mTencent!!.qqToken
        val info = UserInfo(context, qqToken)
        info.getUserInfo(object : IUiListener {
            override fun onComplete(response: Any) {
                // The profile response is parsed into QQUserInfo and given the openid from the
                // login response before it reaches the listener; with a null listener the result
                // is dropped.
                val userInfo = Gson().fromJson(response.toString(),QQUserInfo::class.java)
                userInfo.openId = openId
                listener?.onLoginSuccess(userInfo)
            }
            override fun onError(e: UiError) {
                Toast.makeText(context, context.resources.getString(R.string.login_failed), Toast.LENGTH_SHORT).show()
            }
            override fun onCancel() {
                Toast.makeText(context, context.resources.getString(R.string.cancel_login), Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Receives only the success case; failures and cancels end in a toast instead.
     */
    interface QQLoginListener{
        fun onLoginSuccess(userInfo: QQUserInfo)
    }
}
