package com.calroren.bookteller.apis

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.calroren.bookteller.apis.request.LoginReq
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Sign-in through the app's LoginModel and ApiObserver against the backend stand-in, started in
 * this JVM on a free port that BKConstants.HOST (system property "bk.host") points at.
 */
@RunWith(RobolectricTestRunner::class)
class ApiStandInTest {
    private lateinit var server: BackendStandIn

    @Before
    fun startServer() {
        server = BackendStandIn.start(0)
        System.setProperty("bk.host", "http://127.0.0.1:${server.port()}/")
    }

    @After
    fun stopServer() {
        System.clearProperty("bk.host")
        server.stop()
    }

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
