/*
 * Opens a section's "more" screen through JumpHelper.more and checks that the screen is titled
 * with the section name passed in, lists that section's four books in order, and that tapping one
 * asks for DetailActivity with the book's id. A fresh AppHost is made before each test and stopped
 * after it.
 */
package com.calroren.bookteller.ui.home.more

import android.view.View
import android.widget.TextView
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.detail.DetailActivity
import com.calroren.bookteller.ui.home.asked
import com.calroren.bookteller.ui.home.tap
import com.calroren.bookteller.ui.home.titles
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoreTest {
    private lateinit var host: AppHost

    @Before
    fun start() {
        host = AppHost()
    }

    @After
    fun stop() = host.stop()

    @Test
    fun moreShowsTheSectionsBooksAndOpensOne() {
        JumpHelper.more("H6", "情绪管理")
        // host.next gives the activity the route just started; the list fills after the screen
        // opens, so the assertions wait for the first titles.
        val more: MoreActivity = host.next()
        val list = more.findViewById<View>(R.id.recycle_view)
        host.await { list.titles().isNotEmpty() }
        assertEquals("情绪管理", more.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(listOf("生气的小猫", "我的好朋友", "小熊刷牙", "小熊洗手"), list.titles())
        list.tap("我的好朋友")
        // asked() gives the Intent that the tap requested, and the book id travels in it as the
        // bookId string extra.
        host.asked().run {
            assertEquals(DetailActivity::class.java.name, component!!.className)
            assertEquals("B4", getStringExtra("bookId"))
        }
    }
}
