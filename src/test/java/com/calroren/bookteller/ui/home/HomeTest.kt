/*
 * Robolectric tests of the home screen. Each test starts a fresh AppHost, takes the one
 * HomeFragment of the main activity, waits until its content has loaded, then taps views and
 * checks which activity the app routes to. ThrowScreenHelper.bookId is shared state that the cast
 * test sets before the main screen opens, so stop() clears it before stopping the host.
 */
package com.calroren.bookteller.ui.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.dialog.throw_screen.ThrowScreenHelper
import com.calroren.bookteller.ui.MainActivity
import com.calroren.bookteller.ui.detail.video.VideoDetailActivity
import com.calroren.bookteller.ui.home.searchcate.CateSearchActivity
import com.calroren.bookteller.ui.main
import com.calroren.bookteller.ui.mine.login.LoginActivity
import com.calroren.bookteller.ui.routed
import com.calroren.bookteller.ui.scheme.SchemeActivity
import com.vinsen.org.mylibrary.comm.PreUtils
import com.youth.banner.Banner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private lateinit var host: AppHost

    @Before
    fun start() {
        host = AppHost()
    }

    @After
    fun stop() {
        // Reset first so a later test doesn't start with this test's cast book still set.
        ThrowScreenHelper.bookId = null
        host.stop()
    }

    /**
     * single() throws if there are no HomeFragments or more than one, and requireView() throws if
     * the fragment has no view yet.
     */
    private fun home(main: MainActivity) =
        main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().requireView()

    @Test
    fun homeShowsBannersSectionsAndFloatImageAndItsTapsGoToTheirScreens() {
        val home = home(host.main())
        val sections = home.findViewById<RecyclerView>(R.id.activities_list)
        // The Banner's first child is taken to be its ViewPager, and each banner page is one of
        // that pager's children.
        val pages = (home.findViewById<Banner>(R.id.home_banner).getChildAt(0) as ViewPager)
        val float = home.findViewById<View>(R.id.float_img)
        // The test taps a section, the second banner page and the float image, so it waits until
        // all three exist; childCount > 1 is needed because page index 1 is clicked.
        host.await { sections.childCount > 0 && pages.childCount > 1 && float.visibility == View.VISIBLE }
        // Rows without an activity_title view give null and never match, so any() only looks at
        // section headers.
        assertTrue((0 until sections.childCount).any {
            sections.getChildAt(it).findViewById<TextView>(R.id.activity_title)?.text == "宝宝认知系列"
        })
        home.findViewById<View>(R.id.cate_search_layout).performClick()
        assertEquals(CateSearchActivity::class.java.name, host.routed())
        // the second banner needs a signed-in user
        pages.getChildAt(1).performClick()
        // No user has signed in here, so the app routes to the login screen instead.
        assertEquals(LoginActivity::class.java.name, host.routed())
        float.performClick()
        assertEquals("buketintin://api.bookapp.example/app/book/series?bookId=S2", host.next<SchemeActivity>().intent.dataString)
    }

    @Test
    fun castStatusShowsWhileCastingAndOpensTheVideo() {
        // Both values are set before host.main(), so the home screen reads them when it is built;
        // that is why the visibility check just below needs no await.
        PreUtils.saveBool("isThrowingScreen", true)
        ThrowScreenHelper.bookId = "B1"
        val status = home(host.main()).findViewById<View>(R.id.throw_screen_status)
        assertEquals(View.VISIBLE, status.visibility)
        status.performClick()
        assertEquals(VideoDetailActivity::class.java.name, host.routed())
    }
}
