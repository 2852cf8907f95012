/*
 * Tests the best-seller ranking screen. The test opens the screen, reads the current pager page's
 * book rows, checks the ranking and medals, pulls past the end, taps a book, then switches to the
 * English tab. The page view is fetched again after changing the tab because page() returns the
 * view of the current item only.
 */
package com.calroren.bookteller.ui.home.bestsell

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.detail.DetailActivity
import com.calroren.bookteller.ui.home.asked
import com.calroren.bookteller.ui.home.page
import com.calroren.bookteller.ui.home.pullUp
import com.calroren.bookteller.ui.home.tap
import com.calroren.bookteller.ui.home.texts
import com.calroren.bookteller.ui.home.textsOf
import com.calroren.bookteller.ui.home.titles
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The tall screen gives the ranking list room for all eight rows at once, so every title counts as
 * shown.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class BestSellTest {
    private lateinit var host: AppHost

    @Before
    fun start() {
        host = AppHost()
    }

    @After
    fun stop() = host.stop()

    @Test
    fun bestSellersRankEachLanguageWithMedalsEndAfterTheLastPageAndOpenABook() {
        JumpHelper.cateBestSell()
        val pager = host.next<BestSellActivity>().findViewById<ViewPager>(R.id.view_pager)
        var page = pager.page()
        host.await { page.titles().size == 8 }
        val chinese = listOf("我的好朋友", "恐龙去哪儿了", "小熊刷牙", "数一数", "小熊洗手", "小熊睡觉", "颜色真奇妙", "生气的小猫")
        assertEquals(chinese, page.titles())
        // the first three wear medals instead of numbers
        assertEquals(listOf("", "", "", "04", "05", "06", "07", "08"), page.textsOf(R.id.index))
        page.pullUp()
        assertTrue("正在加载…" in page.texts())
        // Once the loading footer is gone, the list must be the same eight titles: nothing is
        // appended and nothing is repeated.
        host.await { "正在加载…" !in page.texts() }
        assertEquals(chinese, page.titles())
        page.tap("数一数")
        host.asked().run {
            assertEquals(DetailActivity::class.java.name, component!!.className)
            // "数一数" is the fourth row, and tapping it asks for the detail screen with bookId B6.
            assertEquals("B6", getStringExtra("bookId"))
        }

        // Tab 1 is the English ranking, which has only four books.
        pager.currentItem = 1
        page = pager.page()
        host.await { page.titles().size == 4 }
        assertEquals(listOf("Hello, Sun", "Big and Small", "My Cat", "Go, Go, Go"), page.titles())
    }
}
