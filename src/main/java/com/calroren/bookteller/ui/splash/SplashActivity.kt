/*
 * Splash screen flow. On the first launch the user must accept the user-agreement dialog. Next
 * come the storage and phone-state permission checks, and after that the presenter loads splash
 * data. Both render and requestFailed show the skip button and start a 4-second countdown that
 * opens home. Tapping skip or the cover opens home early. onDestroy cancels the countdown.
 */
package com.calroren.bookteller.ui.splash

import android.Manifest
import android.os.Build
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseActivity
import com.calroren.bookteller.dialog.CommDialog
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.splash.contract.SplashContract
import com.calroren.bookteller.ui.splash.presenter.SplashPresenter
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.SplashVo
import com.vinsen.org.mylibrary.comm.PreUtils

import java.util.Locale

/*************************
 *
 *
 * 启动闪屏页
 *
 ****************************/
class SplashActivity : BaseActivity<SplashPresenter>(), SplashContract.View {
    override fun getLayoutRes(): Int {
        return R.layout.activity_splash
    }

    private lateinit var skip: TextView

    private lateinit var cover: ImageView

    override fun initView() {
        skip = find(R.id.skip)
        cover = find(R.id.cover)
        // Stays hidden until render or requestFailed starts the countdown that fills in its text.
        skip.visibility = View.GONE
        skip.setOnClickListener {
            JumpHelper.home()
            killSelf()
        }
    }

    override fun initPresenter() {
        mPresenter = SplashPresenter()
        mPresenter.attachView(this)
    }

    override fun loadData() {
        //第一次进入应用——显示用户协议弹框
        if (!PreUtils.getBool("haveEnterApp", false)) {
            CommDialog.newDailog(mActivity).userScheme { //同意用户协议
                PreUtils.saveBool("haveEnterApp", true)
                permissHandler()
            }
        } else {
            permissHandler()
        }
    }

    //权限申请
    private fun permissHandler() {
        // Below API 23 permissions are granted at install, so data loads right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isHavePermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE))) {
                mPresenter.loadData()
            } else {  //权限没有，重新申请
                // Once the permissions are granted, permissionsSuccess continues with the same
                // presenter load.
                requestPermissions(Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
            }
        } else {
            mPresenter.loadData()
        }
    }

    override fun permissionsSuccess() {
        super.permissionsSuccess()
        mPresenter.loadData()
    }

    /**
     * Kept in a field so onDestroy can cancel it. Without that, onFinish could open home after the
     * activity is gone.
     */
    private var timer: CountDownTimer? = null
    private fun startTimer() {
        timer = object : CountDownTimer(4000, 1000) {
            override fun onFinish() {
                JumpHelper.home()
                killSelf()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division turns milliseconds into whole seconds, so 3999 ms shows 3.
                skip.text =
                    String.format(Locale.getDefault(), resources.getString(R.string.skip), millisUntilFinished / 1000)
            }
        }
        timer!!.start()
    }


    override fun onDestroy() {
        super.onDestroy()
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    override fun requestFailed() {
        super.requestFailed()
        skip.visibility = View.VISIBLE
        startTimer()
    }

    override fun render(showSkip: Boolean, splashVo: SplashVo?) {
        // The skip button and the countdown start before the null check, so the app still moves on
        // to home when no splash data arrives.
        skip.visibility = View.VISIBLE
        startTimer()
        if (splashVo == null) return

        // imgUrl must be non-null whenever a SplashVo is given.
        AppUtils.loadImage(mActivity, splashVo.imgUrl!!, cover)

        // An empty or null jumpPage opens the default home instead of a target page.
        cover.setOnClickListener{
            if(!splashVo.jumpPage.isNullOrEmpty())
                JumpHelper.home(splashVo.jumpPage!!)
            else
                JumpHelper.home()
            killSelf()
        }

    }
}
