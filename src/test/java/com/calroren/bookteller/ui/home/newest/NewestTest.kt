/*
 * Opens the newest-books screen and checks three things: its twelve titles in the expected order;
 * a pull-up past the last page, which shows the loading text and then leaves the same twelve
 * titles with none added or repeated; and a tap that asks for DetailActivity with the tapped
 * book's id. The tall screen qualifier gives the RecyclerView room to lay out more rows at once.
 */
package com.calroren.bookteller.ui.home.newest

import android.view.View
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.detail.DetailActivity
import com.calroren.bookteller.ui.home.asked
import com.calroren.bookteller.ui.home.pullUp
import com.calroren.bookteller.ui.home.tap
import com.calroren.bookteller.ui.home.texts
import com.calroren.bookteller.ui.home.titles
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class NewestTest {
    private lateinit var host: AppHost

    @Before
    fun start() {
        host = AppHost()
    }

    @After
    fun stop() = host.stop()

    @Test
    fun newestListsNewBooksFirstEndsAfterTheLastPageAndOpensOne() {
        JumpHelper.cateNewest()
        val refresh = host.next<NewestActivity>().findViewById<View>(R.id.refresh_layout)
        // Waiting for exactly 12 titles means the first page has fully shown before the order is
        // compared.
        host.await { refresh.titles().size == 12 }
        val newest = listOf("Go, Go, Go", "Big and Small", "My Cat", "恐龙去哪儿了", "颜色真奇妙", "生气的小猫",
            "Hello, Sun", "小熊睡觉", "小熊洗手", "小熊刷牙", "我的好朋友", "数一数")
        assertEquals(newest, refresh.titles())
        // past the last page nothing more comes, and nothing twice
        refresh.pullUp()
        // The loading text must appear first, which proves the pull-up started a load; waiting for
        // it to go means that load finished before the list is compared again.
        assertTrue("正在加载…" in refresh.texts())
        host.await { "正在加载…" !in refresh.texts() }
        assertEquals(newest, refresh.titles())
        refresh.tap("数一数")
        host.asked().run {
            assertEquals(DetailActivity::class.java.name, component!!.className)
            assertEquals("B6", getStringExtra("bookId"))
        }
    }
}
