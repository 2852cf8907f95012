/*
 * Settings screen that routes its buttons to navigation, logout and cache clearing. initPresenter
 * attaches SettingPresenter to this activity. initView sizes the status-bar spacer, shows the
 * measured cache size and sends every button's clicks to onClick. The logout override below
 * handles the view side of signing out.
 */
package com.calroren.bookteller.ui.mine.setting

import android.view.View
import android.widget.TextView

import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseActivity
import com.calroren.bookteller.dialog.CommDialog
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.helper.ToastHelper
import com.calroren.bookteller.message.MessageEvent
import com.calroren.bookteller.ui.mine.setting.contract.SettingContract
import com.calroren.bookteller.ui.mine.setting.presenter.SettingPresenter
import com.calroren.bookteller.utils.AppUtils
import com.bumptech.glide.Glide
import com.vinsen.org.mylibrary.manager.ThreadManager

class SettingActivity : BaseActivity<SettingPresenter>(), SettingContract.View {

    /**
     * Kept as a field so clear_cache can reset the label after clearing.
     */
    private lateinit var cacheSizeTv: TextView

    override fun initPresenter() {
        mPresenter = SettingPresenter()
        mPresenter.attachView(this)
    }

    override fun initView() {
        // The spacer's height is set to statusBarHeight so the title sits below the system status
        // bar.
        find<View>(R.id.status_bar).layoutParams.height = statusBarHeight
        find<TextView>(R.id.title).text = resources.getString(R.string.setting)
        cacheSizeTv = find<TextView>(R.id.cache_size)
        cacheSizeTv.text = AppUtils.getCacheSize(mActivity)
        find<View>(R.id.back_img).setOnClickListener(this)
        find<View>(R.id.logout).setOnClickListener(this)
        find<View>(R.id.account_manager).setOnClickListener(this)
        find<View>(R.id.clear_cache).setOnClickListener(this)
        find<View>(R.id.feed_back).setOnClickListener(this)
        find<View>(R.id.about_us).setOnClickListener(this)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_setting
    }

    override fun loadData() {
    }

    override fun onClick(view: View) {
        // The base class handles the click first, then the id switch runs.
        super.onClick(view)
        when (view.id) {
            R.id.back_img -> killSelf()
            R.id.logout -> {
                // With no user logged in, the tap does nothing and no dialog is shown.
                if (!AppUtils.isLogin()) return
                // The presenter's logout runs only when the user confirms the dialog.
                CommDialog.newDailog(mActivity).askTips(resources.getString(R.string.weather_logout),
                        View.OnClickListener { mPresenter.logout() })
            }
            R.id.account_manager -> JumpHelper.account()
            R.id.clear_cache -> {
                // Glide requires clearMemory on the main thread and clearDiskCache off it, hence
                // the split.
                Glide.get(mActivity).clearMemory()
                ThreadManager.doInBackGround(Runnable { Glide.get(mActivity).clearDiskCache() })
                ToastHelper.toast(getString(R.string.clear_cache_success))
                // The label is set without re-measuring, because the disk cache may still be
                // clearing in the background.
                cacheSizeTv.text = "0MB"
            }
            R.id.feed_back -> JumpHelper.feedBack()
            R.id.about_us->JumpHelper.aboutUs()
        }
    }

    /**
     * Login state is cleared before refresh_user_info is posted, so receivers handling the event
     * already see the logged-out state; the activity closes last.
     */
    override fun logout() {
        AppUtils.logout()
        post(MessageEvent(MessageEvent.refresh_user_info))
        killSelf()
    }

}
