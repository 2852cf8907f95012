/*
 * Shows whether the account has a phone number, WeChat and QQ bound, and sends taps on those rows
 * to AccountPresenter. initPresenter creates and attaches the presenter, and loadData asks it to
 * fetch user info. Each UserInfoEntity comes back through render, which updates the rows and
 * caches the entity. onClick reads that cached entity to choose between binding and releasing.
 * render uses views that are assigned in initView, so initView must have run before the first
 * render.
 */
package com.calroren.bookteller.ui.mine.setting.account

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseActivity
import com.calroren.bookteller.database.entity.UserInfoEntity
import com.calroren.bookteller.helper.QQLoginHelper
import com.calroren.bookteller.ui.mine.setting.account.contract.AccountContract
import com.calroren.bookteller.ui.mine.setting.account.presenter.AccountPresenter
import com.calroren.bookteller.utils.AppUtils

class AccountActivity : BaseActivity<AccountPresenter>(), AccountContract.View {
    /**
     * Null until the first render. The WeChat and QQ taps in onClick depend on it.
     */
    private var currentUserInfo: UserInfoEntity? = null
    private lateinit var phone: TextView
    private lateinit var wxStatus: TextView
    private lateinit var qqStatus: TextView
    private lateinit var wxIcon: ImageView
    private lateinit var qqIcon: ImageView
    override fun getLayoutRes(): Int {
        return R.layout.activity_account
    }

    override fun initView() {
        // Sizes the placeholder view to the status bar height so the content below starts under
        // it.
        find<View>(R.id.status_bar).layoutParams.height = statusBarHeight
        // All four rows send their taps to onClick through this activity's listener.
        find<View>(R.id.back_img).setOnClickListener(this)
        find<View>(R.id.phone_title).setOnClickListener(this)
        find<View>(R.id.wx_title).setOnClickListener(this)
        find<View>(R.id.qq_title).setOnClickListener(this)
        phone = find(R.id.phone)
        wxStatus = find(R.id.wechat_status)
        wxIcon = find(R.id.wechat_icon)
        qqStatus = find(R.id.qq_status)
        qqIcon = find(R.id.qq_icon)

    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.back_img -> killSelf()
            // The presenter decides whether the phone screen opens in the already-bound mode.
            R.id.phone_title -> mPresenter.bindPhone()
            // A tap does nothing until render has run, because currentUserInfo stays null until
            // user info arrives. A bound account is released and an unbound one is bound.
            R.id.wx_title -> if (currentUserInfo?.bindWeixin ?: return) {
                mPresenter.releaseWx()
            } else {
                mPresenter.bindWX()
            }
            R.id.qq_title -> if (currentUserInfo?.bindQQ ?: return) {
                mPresenter.releaseQQ()
            } else {
                mPresenter.bindQQ()
            }
        }
    }

    /**
     * Results with either QQ request code go to QQLoginHelper first, so the listener set up in
     * bindQQ can run. Every result, including those, still reaches super.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // QQ 登录回调
        if (requestCode == 11101 || requestCode == 10102) {
            QQLoginHelper.onActivityResultData(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun initPresenter() {
        mPresenter = AccountPresenter()
        mPresenter.attachView(this)
    }

    override fun loadData() {
        mPresenter.loadData()

    }

    override fun render(userInfo: UserInfoEntity) {
        currentUserInfo = userInfo
        // When bind is false, a "not bound" string is shown instead of phoneNo.
        if (userInfo.bind) {
            phone.text = userInfo.phoneNo
        } else {
            phone.text = resources.getString(R.string.have_not_bind)
        }
        // A bound account shows its avatar in place of the status text, and an unbound one shows
        // the reverse. avatarWeixin must be non-null whenever bindWeixin is true, because !!
        // throws otherwise.
        if (userInfo.bindWeixin) {
            wxStatus.visibility = View.GONE
            wxIcon.visibility = View.VISIBLE
            AppUtils.loadCircleImg(mActivity, wxIcon, userInfo.avatarWeixin!!)
        } else {
            wxStatus.visibility = View.VISIBLE
            wxIcon.visibility = View.GONE
        }

        // Same rule as WeChat: avatarQQ must be non-null when bindQQ is true.
        if (userInfo.bindQQ) {
            qqStatus.visibility = View.GONE
            qqIcon.visibility = View.VISIBLE
            AppUtils.loadCircleImg(mActivity, qqIcon, userInfo.avatarQQ!!)
        } else {
            qqStatus.visibility = View.VISIBLE
            qqIcon.visibility = View.GONE
        }
    }


}
