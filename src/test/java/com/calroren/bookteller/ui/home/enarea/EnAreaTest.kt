/*
 * Tests the English area screen, which has two nested pagers. The outer pager holds one page per
 * level, and each of those pages has its own inner pager with one page per sub-level. The content
 * lambda looks up the shown inner page again on every call, so it follows both level switches and
 * sub-level switches. The test checks the level and sub-level names, the end of paging, each
 * switch, a book tap and the help page.
 */
package com.calroren.bookteller.ui.home.enarea

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.constants.BKConstants
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.detail.DetailActivity
import com.calroren.bookteller.ui.home.asked
import com.calroren.bookteller.ui.home.page
import com.calroren.bookteller.ui.home.pullUp
import com.calroren.bookteller.ui.home.tap
import com.calroren.bookteller.ui.home.texts
import com.calroren.bookteller.ui.home.titles
import com.calroren.bookteller.ui.web.WebActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EnAreaTest {
    private lateinit var host: AppHost

    @Before
    fun start() {
        host = AppHost()
    }

    @After
    fun stop() = host.stop()

    @Test
    fun levelTabsShowEachLevelsBooksAndTheHelpPageOpens() {
        JumpHelper.cateEnArea()
        val area: EnAreaActivity = host.next()
        val levels = area.findViewById<View>(R.id.level_layout)
        val pager = area.findViewById<ViewPager>(R.id.view_pager)
        // the shown sub-level page of the shown level
        val content = { pager.page().findViewById<ViewPager>(R.id.view_pager).page() }
        // content() is evaluated inside the await, so it only succeeds once both pagers have a
        // page with titles.
        host.await { levels.texts().isNotEmpty() && content().titles().isNotEmpty() }
        assertEquals(listOf("启蒙", "进阶"), levels.texts())
        assertEquals(listOf("Level 1", "Level 2"), pager.page().findViewById<View>(R.id.level_layout).texts())
        assertEquals(listOf("Hello, Sun", "My Cat"), content().titles())
        // past the last page nothing more comes, and nothing twice
        content().pullUp()
        assertTrue("正在加载…" in content().texts())
        host.await { "正在加载…" !in content().texts() }
        assertEquals(listOf("Hello, Sun", "My Cat"), content().titles())

        // The sub-level tab row sits inside the outer pager's current page, and this tap switches
        // the inner pager.
        pager.page().tap("Level 2")
        host.await { content().titles() == listOf("Big and Small") }
        // After the outer level changes, content() reads from the new level's own inner pager.
        levels.tap("进阶")
        host.await { content().titles() == listOf("Go, Go, Go") }
        content().tap("Go, Go, Go")
        host.asked().run {
            assertEquals(DetailActivity::class.java.name, component!!.className)
            assertEquals("E4", getStringExtra("bookId"))
        }
        // The question icon asks for a web page whose url extra is the English level help page
        // constant.
        area.findViewById<View>(R.id.question).performClick()
        host.asked().run {
            assertEquals(WebActivity::class.java.name, component!!.className)
            assertEquals(BKConstants.en_level_page, getStringExtra("url"))
        }
    }
}
