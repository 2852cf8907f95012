/*
 * Drives the login screen against the host's server. Codes are requested through the UI, read back
 * from the server's smsCodes map, then typed in and submitted. The tests cover a good code
 * reaching the mine tab, a WeChat sign-in answered through WeChat.answersSignIn, the toasts for
 * empty fields and for a wrong code, and the resend countdown carrying over when the screen is
 * closed and opened again. Each test builds a fresh AppHost, which stop() tears down.
 */
package com.calroren.bookteller.ui.mine.login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.MainActivity
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.wxapi.WXEntryActivity
import com.calroren.bookteller.wxapi.WeChat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var host: AppHost
    /**
     * This number is used for every code request, and smsCodes is keyed by it; the expected user
     * name ends with its last four digits, 0002.
     */
    private val phone = "13800000002"

    @Before
    fun start() {
        host = AppHost()
    }

    @After
    fun stop() = host.stop()

    private fun open(): LoginActivity {
        JumpHelper.login()
        return host.next()
    }

    private fun LoginActivity.type(phone: String, code: String) {
        findViewById<EditText>(R.id.login_input_phone).setText(phone)
        findViewById<EditText>(R.id.login_input_sms).setText(code)
    }

    /**
     * Requests a code with the code field cleared, then reads the code once await has seen an
     * entry for this phone in the server's smsCodes.
     */
    private fun LoginActivity.sendCode(): String {
        type(phone, "")
        findViewById<View>(R.id.login_get_code).performClick()
        host.await { host.server.smsCodes[phone] != null }
        return host.server.smsCodes[phone]!!
    }

    @Test
    fun issuedCodeLogsInAndMineTabShowsTheUser() {
        // Main is opened before login so that its mine tab can be checked after the login screen
        // closes.
        JumpHelper.home()
        val main: MainActivity = host.next()
        val login = open()
        login.type(phone, login.sendCode())
        login.findViewById<View>(R.id.login).performClick()
        // Login counts as done once its screen is finishing; only then are the stored login state
        // and the user name checked.
        host.await { login.isFinishing }
        assertTrue(AppUtils.isLogin())
        main.findViewById<View>(R.id.mine).performClick()
        val name = main.findViewById<TextView>(R.id.user_name)
        host.await { name.text.toString() == "用户0002" }
        assertTrue(name.isShown)
    }

    @Test
    fun weChatAnswerSignsIn() {
        val login = open()
        login.findViewById<View>(R.id.login_wx).performClick()
        // Delivers WeChat's reply with code wx-code-1, which starts WXEntryActivity; the server's
        // single user must then hold that code under account key 1.
        WeChat.answersSignIn(host.app, "wx-code-1")
        host.next<WXEntryActivity>()
        host.await { login.isFinishing }
        assertTrue(AppUtils.isLogin())
        assertEquals("wx-code-1", host.server.users.values.single().accounts[1])
    }

    @Test
    fun emptyPhoneOrCodeAndAWrongCodeAreRefusedWithTheirMessages() {
        val login = open()
        // Tapping send with an empty phone must give the phone_is_empty toast and send no request,
        // so smsCodes stays empty.
        login.findViewById<View>(R.id.login_get_code).performClick()
        assertEquals(login.getString(R.string.phone_is_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(host.server.smsCodes.isEmpty())
        val issued = login.sendCode()
        // The phone is set but the code is still empty, so submitting must give
        // error_input_phone_sms.
        login.findViewById<View>(R.id.login).performClick()
        assertEquals(login.getString(R.string.error_input_phone_sms), ShadowToast.getTextOfLatestToast())
        // Chooses a code that cannot match the issued one: if the server issued 000000 the test
        // types 111111, otherwise it types 000000.
        login.type(phone, if (issued == "000000") "111111" else "000000")
        login.findViewById<View>(R.id.login).performClick()
        // The refusal comes after the request, so the test waits for its toast before checking
        // that the screen stayed open and no login was stored.
        host.await { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(login.isFinishing)
        assertFalse(AppUtils.isLogin())
    }

    @Test
    fun resendCountdownSurvivesLeavingTheScreen() {
        val login = open()
        login.sendCode()
        val send = login.findViewById<TextView>(R.id.login_get_code)
        // Waits for the countdown to read 50 and then closes the screen. On reopening, the button
        // must show 45 to 50 seconds in the tips colour, which shows the count kept running
        // instead of starting over.
        host.await(Duration.ofSeconds(1)) { send.seconds() == 50 }
        login.findViewById<View>(R.id.close).performClick()
        assertTrue(login.isFinishing)
        val again = open()
        val resend = again.findViewById<TextView>(R.id.login_get_code)
        assertTrue(resend.seconds() in 45..50)
        assertEquals(again.getColor(R.color.tips), resend.currentTextColor)
        // Once the count ends, the button must show send_sms_code again in white.
        host.await(Duration.ofSeconds(1)) { resend.text.toString() == again.getString(R.string.send_sms_code) }
        assertEquals(again.getColor(R.color.colorWhite), resend.currentTextColor)
    }

    /** the seconds the resend countdown shows, -1 when it shows none */
    private fun TextView.seconds() = text.filter { it.isDigit() }.toString().toIntOrNull() ?: -1
}
