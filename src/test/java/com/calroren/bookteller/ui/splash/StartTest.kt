package com.calroren.bookteller.ui.splash

import android.Manifest
import android.view.View
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var host: AppHost

    @Before
    fun start() {
        host = AppHost()
    }

    @After
    fun stop() = host.stop()

    @Test
    fun firstRunAgreesThenSplashGoesToMain() {
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
        val splash = host.launch()
        assertTrue(splash is SplashActivity)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.agree).performClick()
        host.await(Duration.ofSeconds(1)) { splash.isFinishing }
        val main: MainActivity = host.next()
        assertTrue(main.findViewById<View>(R.id.home).isShown)
    }
}
