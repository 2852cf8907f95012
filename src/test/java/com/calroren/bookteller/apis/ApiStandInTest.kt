package com.calroren.bookteller.apis

import android.view.View
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.MainActivity
import com.calroren.bookteller.ui.nothingOpened
import com.calroren.bookteller.ui.mine.login.LoginActivity
import com.calroren.bookteller.ui.mine.setting.account.AccountActivity
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.standin.BackendStandIn
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * API rules through the app's own Models and ApiObserver against the backend stand-in, started in
 * this JVM on a free port that BKConstants.HOST (system property "bk.host") points at.
 */
@RunWith(RobolectricTestRunner::class)
class ApiStandInTest {
    private lateinit var host: AppHost
    private lateinit var server: BackendStandIn

    @Before
    fun startServer() {
        host = AppHost()
        server = host.server
    }

    @After
    fun stopServer() = host.stop()

    @Test
    fun anExpiredTokenAnswers100003AndLogsOutOpeningLoginOutsideMain() {
        host.login()
        JumpHelper.home()
        val main: MainActivity = host.next()
        server.tokens.clear()
        main.findViewById<View>(R.id.mine).performClick()
        host.await { !AppUtils.isLogin() }
        assertFalse(main.isFinishing)
        // nothingOpened waits for ARouter's pool to drain and idles the main looper first, so a
        // navigation still in flight would be counted.
        assertTrue(host.nothingOpened())

        host.login()
        server.tokens.clear()
        // Same refusal, but with the account screen in front: here it must finish and give way to
        // login.
        JumpHelper.account()
        val account: AccountActivity = host.next()
        host.next<LoginActivity>()
        assertTrue(account.isFinishing)
        assertFalse(AppUtils.isLogin())
    }
}
