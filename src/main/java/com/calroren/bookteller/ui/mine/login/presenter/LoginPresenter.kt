/*
 * Drives the login screen: it validates what the view supplies, builds a LoginReq for each sign-in
 * route (phone and SMS code, QQ, WeChat, or the Mi account helper) and hands it to LoginModel. The
 * model's userInfo and smsInfo LiveData carry the server replies back, and observe() routes them
 * to the view or to a toast. observe() has to be registered for the replies to reach the view at
 * all, and it needs the view's activity to be a LifecycleOwner.
 */
package com.calroren.bookteller.ui.mine.login.presenter

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.calroren.bookteller.R
import com.calroren.bookteller.apis.ApiObjectRes
import com.calroren.bookteller.apis.ObjectVo
import com.calroren.bookteller.apis.request.LoginReq
import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.constants.LoginType
import com.calroren.bookteller.database.entity.UserInfoEntity
import com.calroren.bookteller.helper.QQLoginHelper
import com.calroren.bookteller.helper.ToastHelper
import com.calroren.bookteller.helper.WXLoginHelper
import com.calroren.bookteller.pay.MiHelper
import com.calroren.bookteller.ui.mine.login.contract.LoginContract
import com.calroren.bookteller.ui.mine.login.model.LoginModel
import com.calroren.bookteller.vo.user.login.QQUserInfo
import com.vinsen.org.mylibrary.manager.ThreadManager
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo

class LoginPresenter : BasePresenter<LoginContract.View, LoginModel>(),
    LoginContract.Presenter {


    /**
     * The model is created at construction, so every method below can use mModel without a null
     * check.
     */
    init {
        mModel = LoginModel()
    }

    override fun observe() {
        // The observers are tied to the activity's lifecycle, so they stop receiving updates once
        // that activity is destroyed.
        mModel.userInfo.observe(mView.mActivity() as LifecycleOwner,
            Observer<ApiObjectRes<ObjectVo<UserInfoEntity>>> { res ->
                if ("100000" == res.code) {
                    // Only code "100000" counts as success; the double !! means a success reply
                    // without data or object throws instead of showing the failure toast.
                    mView.loginSuccess(res.data!!.`object`!!)
                } else {
                    ToastHelper.toast(resources.getString(R.string.login_failed))
                }
            })
        mModel.smsInfo.observe(mView.mActivity() as LifecycleOwner,
            Observer {
                // Any value posted to smsInfo counts as a sent code; its content is not inspected.
                mView.smsSuccess()
            })
    }

    override fun sendSms() {
        val phone = mView.phone()
        // An empty or null phone stops here, so no SMS request is sent.
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.toast(resources.getString(R.string.phone_is_empty))
            return
        }
        mModel.sendSms(phone)
    }

    override fun login() {
        val phone = mView.phone()
        val sms = mView.smsCode()
        // Both fields are required; if either is missing, one shared toast is shown and no request
        // is made.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(sms)) {
            ToastHelper.toast(resources.getString(R.string.error_input_phone_sms))
            return
        }
        val req = LoginReq()
        req.type = LoginType.PHONE.type
        req.tel = phone
        req.code = sms
        mModel.login(req)
    }

    override fun loginQQ() {
        QQLoginHelper.loginQQ(mView.mActivity(),
            object : QQLoginHelper.QQLoginListener {
                override fun onLoginSuccess(userInfo: QQUserInfo) {
                    val req = LoginReq()
                    req.type = LoginType.QQ.type
                    req.nickName = userInfo.nickname
                    req.openId = userInfo.openId
                    req.city = userInfo.city
                    req.province = userInfo.province
                    // Only an exact match with the localized "man" string gives 1; any other
                    // gender text, including an empty one, becomes 2.
                    req.sex =
                        if (resources.getString(R.string.man) == userInfo.gender) 1 else 2
                    req.avatar = userInfo.figureurl_qq_2
                    mModel.login(req)
                }
            })
    }

    override fun loginWx() {
        WXLoginHelper.loginWX(mView.mActivity(),
            object : WXLoginHelper.WXLoginListener  {
                override fun onLoginSuccess(code: String) {
                    val req = LoginReq()
                    req.type = LoginType.WECHAT.type
                    // Only the code from the WeChat callback is sent; profile fields are left for
                    // the server to resolve.
                    req.code = code
                    mModel.login(req)
                }

            })
    }

    override fun loginCps() {
        MiHelper.login(mView.mActivity() as Activity,
            null,
            object : MiHelper.MiLoginListener {
                override fun result(account: MiAccountInfo) {
                    // The callback's request building and mModel.login are run through
                    // ThreadManager.doInMainThread.
                    ThreadManager.doInMainThread {
                        val req = LoginReq()
                        req.type = LoginType.XiaoMi.type
                        // The session id goes into openId and the uid into unionId.
                        req.openId = account.sessionId
                        req.unionId = account.uid
                        req.nickName = account.nickName
                        req.avatar = account.headImg
                        mModel.login(req)
                    }
                }
            })
    }

}
