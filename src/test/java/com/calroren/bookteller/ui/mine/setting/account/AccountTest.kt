/*
 * Walks the account screen for a signed-in user. It waits for the phone number to load, binds
 * WeChat through a WeChat sign-in answer, and releases it with a second tap on the same row.
 * Finally it opens the change-phone screen. The server's single user record is read directly to
 * check what each step stored.
 */
package com.calroren.bookteller.ui.mine.setting.account

import android.view.View
import android.widget.TextView
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.mine.setting.changephone.ChangePhoneActivity
import com.calroren.bookteller.wxapi.WXEntryActivity
import com.calroren.bookteller.wxapi.WeChat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private lateinit var host: AppHost

    @Before
    fun start() {
        host = AppHost()
        host.login()
    }

    @After
    fun stop() = host.stop()

    @Test
    fun weChatBindsAndReleasesAndThePhoneRowOpensChangePhone() {
        JumpHelper.account()
        val account: AccountActivity = host.next()
        val phone = account.findViewById<TextView>(R.id.phone)
        // The screen's data arrives after opening, so nothing is tapped until the expected phone
        // 13800000001 shows.
        host.await { phone.text.toString() == "13800000001" }
        val user = host.server.users.values.single()
        val weChat = account.findViewById<View>(R.id.wechat_icon)

        account.findViewById<View>(R.id.wx_title).performClick()
        WeChat.answersSignIn(host.app, "wx-code-2")
        host.next<WXEntryActivity>()
        host.await { weChat.visibility == View.VISIBLE }
        assertEquals("wx-code-2", user.accounts[1])

        // With WeChat bound, the same row unbinds: the icon must hide and the user's accounts map
        // must be empty.
        account.findViewById<View>(R.id.wx_title).performClick()
        host.await { weChat.visibility == View.GONE }
        assertTrue(user.accounts.isEmpty())

        account.findViewById<View>(R.id.phone_title).performClick()
        // The phone row must open ChangePhoneActivity with changePhone set to true.
        assertTrue(host.next<ChangePhoneActivity>().changePhone)
    }
}
