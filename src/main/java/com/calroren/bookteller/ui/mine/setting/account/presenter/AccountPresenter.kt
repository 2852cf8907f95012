/*
 * Connects the account screen to AccountModel. observe subscribes to the model's userInfo
 * LiveData, caches each value and calls render. The bind actions first run a WeChat or QQ login
 * and only then send a LoginReq to the model. The release actions send just a type map. Every
 * result comes back through the same LiveData path, so the presenter never updates the view
 * directly.
 */
package com.calroren.bookteller.ui.mine.setting.account.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.calroren.bookteller.R
import com.calroren.bookteller.apis.request.LoginReq
import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.constants.LoginType
import com.calroren.bookteller.database.entity.UserInfoEntity
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.helper.QQLoginHelper
import com.calroren.bookteller.helper.WXLoginHelper
import com.calroren.bookteller.ui.mine.setting.account.contract.AccountContract
import com.calroren.bookteller.ui.mine.setting.account.model.AccountModel
import com.calroren.bookteller.vo.user.login.QQUserInfo

class AccountPresenter : BasePresenter<AccountContract.View, AccountModel>(), AccountContract.Presenter {
    /**
     * The model is created during construction, so it exists before observe or any action uses
     * mModel.
     */
    init {
        mModel = AccountModel()
    }

    /**
     * The latest user info received from the model. It stays null until the first response.
     */
    private var userInfo: UserInfoEntity? = null

    override fun observe() {
        // Uses the activity as the LifecycleOwner. The cast throws if mActivity() is not one, and
        // updates are only delivered while the activity is at least started.
        mModel.userInfo.observe(mView.mActivity() as LifecycleOwner, Observer<UserInfoEntity> {
            userInfo = it
            mView.render(it)
        })
    }

    override fun loadData() {
        mModel.userInfo()
    }

    /**
     * Passes true only when a non-empty phone number is known. Missing info, a null number and an
     * empty number all pass false.
     */
    override fun bindPhone() {
        if (userInfo != null) {
            if (!userInfo!!.phoneNo.isNullOrEmpty()) {
                JumpHelper.changePhone(true)
            } else {
                JumpHelper.changePhone(false)
            }
        } else {
            JumpHelper.changePhone(false)
        }
    }

    override fun bindWX() {
        // Nothing reaches the model unless the WeChat login calls onLoginSuccess. Only the
        // returned code and the login type are sent.
        WXLoginHelper.loginWX(mView.mActivity(), object : WXLoginHelper.WXLoginListener {
            override fun onLoginSuccess(code: String) {
                val req = LoginReq()
                req.type = LoginType.WECHAT.type
                req.code = code
                mModel.bind(req)
            }
        })
    }

    override fun releaseWx() {
        // Releasing needs only the login type, not any credential.
        val map = hashMapOf<String, Any>()
        map["type"] = LoginType.WECHAT.type
        mModel.release(map)
    }

    override fun bindQQ() {
        QQLoginHelper.loginQQ(mView.mActivity(),object : QQLoginHelper.QQLoginListener {
            // Unlike WeChat, the QQ bind sends profile fields taken from the QQ login instead of a
            // code.
            override fun onLoginSuccess(userInfo: QQUserInfo) {
                val req = LoginReq()
                req.type = LoginType.QQ.type
                req.nickName = userInfo.nickname
                req.openId = userInfo.openId
                req.city = userInfo.city
                req.province = userInfo.province
                // Gender is compared with the localized R.string.man text. A match gives 1, and
                // any other value, including null, gives 2.
                req.sex = if (resources.getString(R.string.man) ==userInfo.gender) 1 else 2
                req.avatar = userInfo.figureurl_qq_2
                mModel.bind(req)
            }
        })
    }

    override fun releaseQQ() {
        val map = hashMapOf<String, Any>()
        map["type"] = LoginType.QQ.type
        mModel.release(map)
    }


}
