/*
 * Runs the login screen: initView wires click handlers, and onClick forwards each button to
 * LoginPresenter, which reads phone() and smsCode() and reports back through smsSuccess and
 * loginSuccess. The SMS button has a 60-second cooldown driven by a CountDownTimer. Its remaining
 * milliseconds are stored under "sendLoginSmsTime", so loadData can resume a countdown that was
 * cut short when the screen closed. canSendSms tracks whether a countdown is running, and
 * renderSendBg styles the button from it. A successful login stores the token, posts a refresh
 * event, registers push and Mi accounts, then closes the screen.
 */
package com.calroren.bookteller.ui.mine.login

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseActivity
import com.calroren.bookteller.database.entity.UserInfoEntity
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.helper.QQLoginHelper
import com.calroren.bookteller.message.MessageEvent
import com.calroren.bookteller.pay.MiHelper
import com.calroren.bookteller.ui.mine.login.contract.LoginContract
import com.calroren.bookteller.ui.mine.login.presenter.LoginPresenter
import com.umeng.message.PushAgent
import com.vinsen.org.mylibrary.comm.PreUtils
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo
import java.util.Locale

class LoginActivity : BaseActivity<LoginPresenter>(), LoginContract.View {
    private lateinit var phoneEdit: EditText

    private lateinit var smsCodeEdit: EditText

    private lateinit var login: Button

    override fun initView() {
        (find(R.id.close) as View).setOnClickListener(this)
        (find(R.id.login_agree_protocol) as View).setOnClickListener(this)
        (find(R.id.login_private_protocol) as View).setOnClickListener(this)
        (find(R.id.login_wx) as ImageView).setOnClickListener(this)
        (find(R.id.login_qq) as ImageView).setOnClickListener(this)
        (find(R.id.login_xm) as ImageView).setOnClickListener(this)

        phoneEdit = find(R.id.login_input_phone)
        smsCodeEdit = find(R.id.login_input_sms)
        // renderSendBg and both timer callbacks read the lateinit sendSmsTv, so calling any of
        // them before this assignment throws.
        sendSmsTv = find(R.id.login_get_code)
        sendSmsTv.setOnClickListener(this)

        login = find(R.id.login)
        login.setOnClickListener(this)
    }

    /**
     * Only the two QQ request codes are forwarded to QQLoginHelper; every result, QQ or not, still
     * reaches super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // QQ SDK login / append request codes
        if (requestCode == 11101 || requestCode == 10102) {
            QQLoginHelper.onActivityResultData(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns the raw field text with no trimming or validation here.
     */
    override fun phone(): String {
        return phoneEdit.text.toString()
    }

    override fun smsCode(): String {
        return smsCodeEdit.text.toString()
    }

    /**
     * The current cooldown timer; it is null before the first startTimer call and after onDestroy.
     */
    private var timer: CountDownTimer? = null
    /**
     * Milliseconds the next startTimer counts down from: 60000 for a fresh cooldown, or the saved
     * remainder when loadData resumes one.
     */
    private var countTime: Long = 60 * 1000
    /**
     * False while a countdown runs; only renderSendBg reads it, to pick the button style.
     */
    private var canSendSms: Boolean = true
    private lateinit var sendSmsTv: TextView

    override fun smsSuccess() {
        // Resets to the full 60000 first, because loadData may have left a shorter resumed value
        // that would otherwise shorten this new cooldown.
        countTime = 60 * 1000
        startTimer()
        renderSendBg()
    }

    /**
     * Each id maps to exactly one action after super.onClick; ids not listed get only the super
     * handling.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.close -> killSelf()
            R.id.login_wx -> {
                mPresenter.loginWx()
            }
            R.id.login_qq -> {
                mPresenter.loginQQ()
            }
            R.id.login_xm -> {
                mPresenter.loginCps()
            }
            R.id.login_get_code -> {
                mPresenter.sendSms()
            }
            R.id.login -> {
                mPresenter.login()
            }
            R.id.login_agree_protocol -> JumpHelper.userProtocol()
            R.id.login_private_protocol -> JumpHelper.userPrivateProtocol()
        }
    }

    private fun startTimer() {
        // Cancelling the old timer first keeps two timers from writing the label and the saved
        // time at once, e.g. when smsSuccess fires during a resumed countdown.
        timer?.cancel()
        timer = object : CountDownTimer(countTime, 1000) {
            override fun onFinish() {
                canSendSms = true
                // Storing the full 60000 makes loadData's range check fail next time, so a
                // finished cooldown is not resumed.
                PreUtils.saveLong("sendLoginSmsTime", 60 * 1000)
                sendSmsTv.text = resources.getString(R.string.send_sms_code)
                renderSendBg()
            }

            override fun onTick(times: Long) {
                // The label shows whole seconds: times of 42500 displays 42 through integer
                // division.
                sendSmsTv.text = String.format(
                    Locale.getDefault(),
                    resources.getString(R.string.resend_sms),
                    times / 1000
                )
                // Saves the remaining milliseconds on every tick so loadData can resume the
                // countdown when the screen reopens. onFinish resets it to the full 60000.
                PreUtils.saveLong("sendLoginSmsTime", times)
            }
        }
        // Set before start so the renderSendBg call that follows startTimer already shows the
        // waiting style.
        canSendSms = false
        timer?.start()
    }

    override fun initPresenter() {
        mPresenter = LoginPresenter()
        mPresenter.attachView(this)
    }

    override fun getLayoutRes(): Int = R.layout.activity_login
    override fun loadData() {
        // Example: if 42000 was saved when the screen closed, reopening starts a 42000 ms
        // countdown; with 60000 saved or nothing saved, no timer runs and the button keeps the
        // send style.
        countTime = PreUtils.getLong("sendLoginSmsTime", 60 * 1000)
        // A value of 0, or of 60000 and above, means there is no countdown to resume.
        if (countTime > 0 && countTime < 60 * 1000) {
            startTimer()
        }
        renderSendBg()
    }

    private fun renderSendBg() {
        if (canSendSms) {
            sendSmsTv.setBackgroundResource(R.drawable.login_code_bg)
            sendSmsTv.setTextColor(resources.getColor(R.color.colorWhite))
        } else {
            sendSmsTv.setBackgroundResource(R.drawable.white_25)
            sendSmsTv.setTextColor(resources.getColor(R.color.tips))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks once the views are gone; the last saved remainder stays in
        // PreUtils for the next loadData.
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    override fun loginSuccess(userInfo: UserInfoEntity) {
        // The token is persisted before the refresh event is posted and before the screen closes.
        PreUtils.saveString("userToken", userInfo.token)
        post(MessageEvent(MessageEvent.refresh_user_info))
        // The alias result callback is empty, so the outcome of the registration is ignored.
        PushAgent.getInstance(mActivity).addAlias(
            userInfo.id,
            "userId"
        ) { _, _ ->

        }
        // The Mi listener is empty as well, and killSelf runs right away without waiting for
        // either callback.
        MiHelper.login(
            mActivity,
            userInfo.id,
            object : MiHelper.MiLoginListener {
                override fun result(account: MiAccountInfo) {
                }
            }
        )
        killSelf()
    }
}
