/*
 * Checks the start-up path from launch to main. Setup grants storage and phone-state permissions
 * before each test. agree() taps the agree button of the agreement dialog. The tests cover the
 * splash image loading and counting down into MainActivity, the agreement showing on the first
 * start only, a tap on the image opening main with the image's link, and the countdown still
 * finishing when the server is stopped.
 */
package com.calroren.bookteller.ui.splash

import android.Manifest
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.ui.MainActivity
import com.calroren.bookteller.ui.scheme.SchemeActivity
import com.vinsen.org.mylibrary.comm.PreUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
    }

    @After
    fun stop() = host.stop()

    /**
     * Taps agree on the latest dialog; each test calls this before waiting for the skip button.
     */
    private fun agree() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.agree).performClick()

    @Test
    fun firstRunAgreesThenSplashImageCountsDownToMain() {
        val splash = host.launch()
        assertTrue(splash is SplashActivity)
        agree()
        val skip = splash.findViewById<TextView>(R.id.skip)
        // the answer shows skip and starts the image's load (until then the layout's placeholder shows)
        host.await { skip.visibility == View.VISIBLE }
        host.await { splash.findViewById<ImageView>(R.id.cover).drawable is BitmapDrawable }
        // The skip text must reach the skip format with 1 while the splash is still open; after
        // that the screen finishes on its own and main shows the home view.
        host.await(Duration.ofMillis(100)) { skip.text == splash.getString(R.string.skip, 1) }
        assertFalse(splash.isFinishing)
        host.await(Duration.ofMillis(100)) { splash.isFinishing }
        val main: MainActivity = host.next()
        assertTrue(main.findViewById<View>(R.id.home).isShown)
    }

    @Test
    fun agreementIsAskedOnFirstStartOnly() {
        val first = host.launch()
        val agreement = ShadowDialog.getLatestDialog()
        assertTrue(agreement.isShowing)
        // haveEnterApp is still false while the first agreement shows.
        assertFalse(PreUtils.getBool("haveEnterApp", false))
        agree()
        host.await { first.findViewById<View>(R.id.skip).visibility == View.VISIBLE }
        first.finish()
        val second = host.launch()
        // On the second launch the latest dialog is still the first agreement and is no longer
        // showing, so no new one was shown.
        assertTrue(ShadowDialog.getLatestDialog() === agreement && !agreement.isShowing)
        host.await { second.findViewById<View>(R.id.skip).visibility == View.VISIBLE }
    }

    @Test
    fun splashImageTapOpensMainWithItsPage() {
        host.launch().also { agree() }.also { splash ->
            val cover = splash.findViewById<ImageView>(R.id.cover)
            host.await { splash.findViewById<View>(R.id.skip).isShown && cover.drawable is BitmapDrawable }
            cover.performClick()
        }
        val main: MainActivity = host.next()
        // main.url holds the splash image's link, and main then starts SchemeActivity with that
        // same link as its data.
        assertEquals("buketintin://api.bookapp.example/app/book/series?bookId=S1", main.url)
        val scheme: SchemeActivity = host.next()
        assertEquals(main.url, scheme.intent.dataString)
    }

    @Test
    fun failedSplashRequestStillCountsDownToMain() {
        // With the server stopped, the splash request fails, yet skip must still show and the
        // screen must still finish into MainActivity.
        host.server.stop()
        val splash = host.launch()
        agree()
        host.await(Duration.ofMillis(100)) { splash.findViewById<View>(R.id.skip).visibility == View.VISIBLE }
        host.await(Duration.ofMillis(100)) { splash.isFinishing }
        host.next<MainActivity>()
    }
}
