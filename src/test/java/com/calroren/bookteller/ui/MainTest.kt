/*
 * Drives the main screen opened by its route. Tab taps change which fragment is visible, and the
 * home window's image sends a guest to login. The listening bar's close button hides it, and a
 * first back press only shows a toast. MediaPlayerHelper is a shared object whose fields outlive a
 * test, so @After clears the ones these tests set before the host stops.
 */
package com.calroren.bookteller.ui

import android.view.View
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.ui.booklisten.ListenBookFragment
import com.calroren.bookteller.ui.detail.picdetail.MediaPlayerHelper
import com.calroren.bookteller.ui.home.HomeFragment
import com.calroren.bookteller.ui.mine.MineFragment
import com.calroren.bookteller.ui.mine.login.LoginActivity
import com.calroren.bookteller.vo.book.BookVo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainTest {
    private lateinit var host: AppHost

    @Before
    fun start() {
        host = AppHost()
    }

    @After
    fun stop() {
        // Without this, state set by listeningBarsCloseHidesIt (a current book, the bar flag)
        // would still be there when the next test's main screen is created.
        MediaPlayerHelper.run { isShowHomeListenFloat = false; isPlaying = false; currentBook = null; progressListener = null; finishListener = null }
        host.stop()
    }

    /**
     * single throws unless exactly one fragment is visible, so a tab switch that left two shown
     * would also fail here.
     */
    private fun shown(main: MainActivity) = main.supportFragmentManager.fragments.single { it.isVisible }

    @Test
    fun tabsSwitchAndTheHomeWindowShows() {
        val main = host.main()
        assertTrue(shown(main) is HomeFragment)
        main.findViewById<View>(R.id.book_shelf).performClick()
        assertTrue(shown(main) is ListenBookFragment)
        main.findViewById<View>(R.id.mine).performClick()
        assertTrue(shown(main) is MineFragment)
        main.findViewById<View>(R.id.home).performClick()
        assertTrue(shown(main) is HomeFragment)
        // no update for this version, so the home window; its page needs a signed-in user
        host.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        // routed reads the next requested intent without starting it, so a guest's tap is checked
        // by its target class alone.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.image).performClick()
        assertEquals(LoginActivity::class.java.name, host.routed())
    }

    @Test
    fun listeningBarsCloseHidesIt() {
        // as the listen detail leaves the player when it closes while playing
        MediaPlayerHelper.run {
            // Set before host.main() creates the screen, so the bar finds a book to show and must
            // be visible right away.
            currentBook = BookVo().apply { bookId = "A1"; title = "三只小猪"; cover = "" }
            bookId = "A1"
            isPlaying = true
            isShowHomeListenFloat = true
        }
        val bar = host.main().findViewById<View>(R.id.listen_float)
        assertEquals(View.VISIBLE, bar.visibility)
        MediaPlayerHelper.isPlaying = false
        bar.findViewById<View>(R.id.close).performClick()
        assertEquals(View.GONE, bar.visibility)
        assertFalse(MediaPlayerHelper.isShowHomeListenFloat)
    }

    @Test
    fun firstBackShowsTheHintAndStays() {
        val main = host.main()
        // Only one press: the hint toast appears and the activity keeps running; a second press is
        // not tried.
        main.onBackPressed()
        assertEquals(main.getString(R.string.once_more_to_exit_app), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
    }
}
