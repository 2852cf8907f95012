/*
 * Checks that a paid order shows in the order list and opens its series. An order is written
 * straight into the single user's record on the host's server. The order screen must load it into
 * one row, and a tap on that row must pass through the scheme screen before reaching the series
 * screen.
 */
package com.calroren.bookteller.ui.mine.bookshelf.order

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.standin.BackendStandIn
import com.calroren.bookteller.ui.home.series.SeriesActivity
import com.calroren.bookteller.ui.scheme.SchemeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OrderTest {
    private lateinit var host: AppHost

    @Before
    fun start() {
        host = AppHost()
    }

    @After
    fun stop() = host.stop()

    @Test
    fun aBoughtTopicShowsAndATapOpensItsSeries() {
        // The order is added after login, so single() fails the test if login left anything other
        // than exactly one user on the server.
        host.login()
        // the backend's record of a topic bought and paid elsewhere (the app's own pay stand-in never pays)
        host.server.users.values.single().orders.add(BackendStandIn.Order().apply { orderId = "paid-elsewhere"; productId = 101; paid = true })
        JumpHelper.order()
        val orders: OrderActivity = host.next()
        val list = orders.findViewById<RecyclerView>(R.id.recycle_view)
        host.await(Duration.ofMillis(50)) { list.childCount == 1 }
        val item = list.getChildAt(0)
        assertEquals("小熊好习惯系列", item.findViewById<TextView>(R.id.title).text.toString())
        // The expected total is built from the total_books format resource with "3", so this check
        // follows the string resource and not a fixed text.
        assertEquals(String.format(orders.getString(R.string.total_books), "3"), item.findViewById<TextView>(R.id.total).text.toString())
        item.performClick()
        // The row's tap starts SchemeActivity first and SeriesActivity after it; the scheme screen
        // is taken first so that the next call reads the series screen, which must carry S1 as
        // bookId.
        host.next<SchemeActivity>()
        val series: SeriesActivity = host.next()
        assertEquals("S1", series.intent.getStringExtra("bookId"))
    }
}
