/*
 * Screen where the user binds or changes a phone number by entering the phone and an SMS code. The
 * send and submit taps go to ChangePhonePresenter, which calls back sendSuccess or changeSuccess.
 * A resend countdown of up to 60 seconds saves its remaining milliseconds under "sendBindSmsTime"
 * on every tick. Reopening the screen restores that value in loadData and resumes the countdown.
 * The changePhone flag only picks the title text.
 */
package com.calroren.bookteller.ui.mine.setting.changephone

import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseActivity
import com.calroren.bookteller.ui.mine.setting.changephone.contract.ChangePhoneContract
import com.calroren.bookteller.ui.mine.setting.changephone.presenter.ChangePhonePresenter
import com.vinsen.org.mylibrary.comm.PreUtils

import java.util.Locale

class ChangePhoneActivity : BaseActivity<ChangePhonePresenter>(), ChangePhoneContract.View {

    // Filled in by ChangePhoneActivity$$ARouter$$Autowired from the intent extra "changePhone"
    @JvmField
    var changePhone = false

    /**
     * The lateinit views are assigned in initView, so phone() and code() must not be called before
     * it runs.
     */
    private lateinit var phoneEd: EditText
    private lateinit var codeEd: EditText
    private lateinit var submitTv: TextView
    private lateinit var sendCode: TextView
    private var timer: CountDownTimer? = null
    /**
     * Starting length of the next countdown in milliseconds: 60000 for a fresh send, or the saved
     * remainder when resuming.
     */
    private var countTime = 60000L
    /**
     * Drives only the text colour of the send button.
     */
    private var canSendSms = true

    override fun initView() {
        // Sizes the placeholder view to the status bar height so the content starts below it.
        find<View>(R.id.status_bar).layoutParams.height = statusBarHeight
        find<View>(R.id.back_img).setOnClickListener { killSelf() }
        // The listener only runs on a later click, so reading phoneEd is fine even though it is
        // assigned further down.
        find<View>(R.id.clear).setOnClickListener { phoneEd.setText("") }
        if (changePhone) {
            find<TextView>(R.id.title).text = resources.getString(R.string.change_phone)
        } else {
            find<TextView>(R.id.title).text = resources.getString(R.string.bind_phone)
        }

        phoneEd = find(R.id.phone)
        codeEd = find(R.id.code)
        submitTv = find<TextView>(R.id.submit)
            .apply { setOnClickListener(this@ChangePhoneActivity) }
        sendCode = find<TextView>(R.id.send_sms)
            .apply { setOnClickListener(this@ChangePhoneActivity) }
    }

    /**
     * Calls super first so BaseActivity's click handling still runs, then routes the two actions
     * to the presenter.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.submit -> mPresenter.change()
            R.id.send_sms -> mPresenter.send()
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_change_phone

    override fun initPresenter() {
        mPresenter = ChangePhonePresenter()
        mPresenter.attachView(this)
    }

    private fun startTimer() {
        // Cancels any running timer so two countdowns never update the button and the saved value
        // at once.
        timer?.cancel()
        timer = object : CountDownTimer(countTime, 1000L) {
            override fun onFinish() {
                canSendSms = true
                // Storing the full 60000 makes loadData's range check fail, so a finished
                // countdown is not resumed.
                PreUtils.saveLong("sendBindSmsTime", 60000L)
                sendCode.text = resources.getString(R.string.send_sms_code)
                renderSendBg()
            }

            override fun onTick(time: Long) {
                sendCode.text = String.format(Locale.getDefault(), resources.getString(R.string.resend_sms), time / 1000)
                // Remaining countdown is kept so it can resume when the screen is reopened
                PreUtils.saveLong("sendBindSmsTime", time)
            }
        }
        // Set before start so renderSendBg, called by both callers afterwards, shows the waiting
        // colour.
        canSendSms = false
        timer!!.start()
    }

    override fun loadData() {
        // With nothing saved, this is 60000, which means no resume.
        countTime = PreUtils.getLong("sendBindSmsTime", 60000L)
        // Only a partial countdown restarts. For example, a saved 41500 starts a 41.5 s timer that
        // shows 41, because time / 1000 truncates.
        if (countTime in 1 until 60000) {
            startTimer()
        }
        renderSendBg()
    }

    private fun renderSendBg() {
        if (canSendSms) {
            sendCode.setTextColor(resources.getColor(R.color.colorAccent))
        } else {
            sendCode.setTextColor(resources.getColor(R.color.tips))
        }
    }

    override fun phone(): String = phoneEd.text.toString()
    override fun code(): String = codeEd.text.toString()

    override fun sendSuccess() {
        // Resets to the full minute because countTime may still hold a shorter resumed value.
        countTime = 60000L
        startTimer()
        renderSendBg()
    }

    override fun changeSuccess() {
        killSelf()
    }

    /**
     * Cancelling stops ticks from touching views after destroy; the last saved remainder stays for
     * the next opening.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.apply {
            cancel()
            timer = null
        }
    }

}
