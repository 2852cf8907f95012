/*
 * Tests the change-phone screen for a signed-in user, opened with JumpHelper.changePhone(true).
 * Codes are requested for newPhone and read back from the server's smsCodes. A submit with both
 * phone and code must replace the phone of the server's single user. Empty fields are refused with
 * messages shown in a dialog, not a toast, and the resend countdown must keep running across
 * leaving and reopening the screen.
 */
package com.calroren.bookteller.ui.mine.setting.changephone

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.helper.JumpHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChangePhoneTest {
    private lateinit var host: AppHost
    /**
     * This is the number whose code is requested and that must end up stored as the user's phone.
     */
    private val newPhone = "13900000009"

    @Before
    fun start() {
        host = AppHost()
        host.login()
    }

    @After
    fun stop() = host.stop()

    private fun open(): ChangePhoneActivity {
        JumpHelper.changePhone(true)
        return host.next()
    }

    private fun ChangePhoneActivity.type(phone: String, code: String) {
        findViewById<EditText>(R.id.phone).setText(phone)
        findViewById<EditText>(R.id.code).setText(code)
    }

    /**
     * Requests a code with the code field cleared, then reads the code once await has seen an
     * entry for newPhone.
     */
    private fun ChangePhoneActivity.sendCode(): String {
        type(newPhone, "")
        findViewById<View>(R.id.send_sms).performClick()
        host.await { host.server.smsCodes[newPhone] != null }
        return host.server.smsCodes[newPhone]!!
    }

    /**
     * Reads the message text of the latest dialog, where this screen shows its refusals.
     */
    private fun tips() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.message).text.toString()

    @Test
    fun theNewPhoneWithItsCodeReplacesThePhone() {
        val change = open()
        change.type(newPhone, change.sendCode())
        change.findViewById<View>(R.id.submit).performClick()
        host.await { change.isFinishing }
        assertEquals(newPhone, host.server.users.values.single().phone)
    }

    @Test
    fun emptyPhoneOrCodeIsRefusedAndTheCountdownSurvivesLeaving() {
        val change = open()
        // Send with an empty phone shows phone_is_empty; after that, submit with a phone but no
        // code shows sms_code_or_phone_is_empty and the screen stays open.
        change.findViewById<View>(R.id.send_sms).performClick()
        assertEquals(change.getString(R.string.phone_is_empty), tips())
        change.sendCode()
        change.findViewById<View>(R.id.submit).performClick()
        assertEquals(change.getString(R.string.sms_code_or_phone_is_empty), tips())
        assertFalse(change.isFinishing)

        val send = change.findViewById<TextView>(R.id.send_sms)
        // Waits for the count to reach 50, then leaves through back_img and reopens; the new
        // screen must show 45 to 50, and later send_sms_code once the count ends.
        host.await(Duration.ofSeconds(1)) { send.text.startsWith("50") }
        change.findViewById<View>(R.id.back_img).performClick()
        val again = open()
        val resend = again.findViewById<TextView>(R.id.send_sms)
        // The button's text is passed as the failure message, so a miss shows what the button
        // actually read.
        assertTrue(resend.text.toString(), resend.text.filter { it.isDigit() }.toString().toInt() in 45..50)
        host.await(Duration.ofSeconds(1)) { resend.text.toString() == again.getString(R.string.send_sms_code) }
    }
}
