package com.calroren.bookteller.apis

import com.calroren.bookteller.apis.api.IUser
import com.calroren.bookteller.apis.api.RetrofitHolder
import com.calroren.bookteller.apis.request.LoginReq
import com.calroren.bookteller.constants.LoginType
import com.calroren.bookteller.standin.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Sign-in against the backend stand-in, started in this JVM on a free port that BKConstants.HOST
 * (system property "bk.host") points at.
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
    fun wrongSmsCodeIsRefusedAndTheIssuedCodeLogsIn() {
        val api = RetrofitHolder.get().create(IUser::class.java)
        val phone = "13800000001"
        assertEquals("100000", api.sendSms(phone).blockingFirst().code)
        val issued = server.smsCodes[phone]!!

        val wrong = LoginReq().apply { tel = phone; code = if (issued == "000000") "111111" else "000000"; type = LoginType.PHONE.type }
        val refused = api.login(wrong).blockingFirst()
        assertEquals("500001", refused.code)
        assertEquals("验证码错误", refused.msg)

        val right = LoginReq().apply { tel = phone; code = issued; type = LoginType.PHONE.type }
        val signedIn = api.login(right).blockingFirst()
        assertEquals("100000", signedIn.code)
        assertEquals(phone, signedIn.data!!.`object`!!.phoneNo)
        assertFalse(signedIn.data!!.`object`!!.token.isNullOrEmpty())
    }
}
