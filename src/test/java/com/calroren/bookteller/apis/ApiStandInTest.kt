package com.calroren.bookteller.apis

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import android.view.View
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.apis.request.LoginReq
import com.calroren.bookteller.apis.request.PageReq
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.MainActivity
import com.calroren.bookteller.ui.home.newest.contract.NewestContract
import com.calroren.bookteller.ui.home.newest.model.CateNewestModel
import com.calroren.bookteller.ui.mine.login.LoginActivity
import com.calroren.bookteller.ui.mine.setting.account.AccountActivity
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.book.BookVo
import com.calroren.bookteller.constants.LoginType
import com.calroren.bookteller.database.entity.UserInfoEntity
import com.calroren.bookteller.standin.BackendStandIn
import com.calroren.bookteller.ui.mine.login.contract.LoginContract
import com.calroren.bookteller.ui.mine.login.model.LoginModel
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.ScopeProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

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
    fun wrongSmsCodeIsRefusedWithItsMessageAndTheIssuedCodeLogsIn() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).get()
        var failures = 0
        val view = object : LoginContract.View {
            override fun phone() = ""
            override fun smsCode() = ""
            override fun smsSuccess() {}
            override fun loginSuccess(userInfo: UserInfoEntity) {}
            override fun showLoading(message: String) {}
            override fun hideLoading() {}
            override fun requestFailed() { failures++ }
            override fun <X : Any> autoDispose(): AutoDisposeConverter<X> = AutoDispose.autoDisposable(ScopeProvider.UNBOUND)
            override fun mActivity(): AppCompatActivity = activity
        }
        val model = LoginModel()
        model.attachView(view)
        val phone = "13800000001"

        model.sendSms(phone)
        await { model.smsInfo.value != null }
        val issued = server.smsCodes[phone]!!

        model.login(LoginReq().apply { tel = phone; code = if (issued == "000000") "111111" else "000000"; type = LoginType.PHONE.type })
        await { failures > 0 }
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        assertEquals(null, model.userInfo.value)

        model.login(LoginReq().apply { tel = phone; code = issued; type = LoginType.PHONE.type })
        await { model.userInfo.value != null }
        val user = model.userInfo.value!!.data!!.`object`!!
        assertEquals(phone, user.phoneNo)
        assertFalse(user.token.isNullOrEmpty())
        assertEquals(1, failures)
    }

    @Test
    fun aPagePastTheLastIsEmpty() {
        val view = object : NewestContract.View {
            override fun render(list: List<BookVo>) {}
            override fun renderMore(list: List<BookVo>) {}
            override fun showLoading(message: String) {}
            override fun hideLoading() {}
            override fun requestFailed() {}
            override fun <X : Any> autoDispose(): AutoDisposeConverter<X> = AutoDispose.autoDisposable(ScopeProvider.UNBOUND)
            override fun mActivity(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).get()
        }
        val model = CateNewestModel()
        model.attachView(view)
        val pages = listOf(1 to 1, 50 to 50).map { (no, size) ->
            model.newestData.value = null
            model.loadData(PageReq().apply { pageNo = no; pageSize = size })
            await { model.newestData.value != null }
            model.newestData.value!!.data!!.size
        }
        assertEquals(listOf(1, 0), pages)
    }

    @Test
    fun anExpiredTokenAnswers100003AndLogsOutOpeningLoginOutsideMain() {
        host.login()
        JumpHelper.home()
        val main: MainActivity = host.next()
        server.tokens.clear()
        main.findViewById<View>(R.id.mine).performClick()
        await { !AppUtils.isLogin() }
        assertFalse(main.isFinishing)
        assertNull(shadowOf(host.app).nextStartedActivity)

        host.login()
        server.tokens.clear()
        JumpHelper.account()
        val account: AccountActivity = host.next()
        host.next<LoginActivity>()
        assertTrue(account.isFinishing)
        assertFalse(AppUtils.isLogin())
    }

    /** runs the main looper until cond holds (responses arrive on an io thread, then post to main) */
    private fun await(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
