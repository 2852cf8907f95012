/*
 * Checks the series screen opened by JumpHelper.series: its list of a title row plus the series'
 * books, opening a book, the share dialog and the buy areas. open waits for books + 1 titles
 * because the series title is listed ahead of its books. The second test follows a topic that is
 * for sale. For a non-VIP user the buy area shows, paying creates an unpaid order on host.server,
 * and marking that order paid lets a listed book be read. For a VIP user buy_container is hidden.
 */
package com.calroren.bookteller.ui.home.series

import android.view.View
import android.widget.TextView
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.detail.DetailActivity
import com.calroren.bookteller.ui.home.asked
import com.calroren.bookteller.ui.home.tap
import com.calroren.bookteller.ui.home.titles
import com.calroren.bookteller.ui.mine.vipcenter.VipCenterActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class SeriesTest {
    private lateinit var host: AppHost

    @Before
    fun start() {
        host = AppHost()
    }

    @After
    fun stop() = host.stop()

    /** A series by its route, once its books show. */
    private fun open(id: String, books: Int): SeriesActivity {
        JumpHelper.series(id)
        val series: SeriesActivity = host.next()
        // books + 1 counts the title row ahead of the books, as the first test's four titles for
        // three books show.
        host.await { series.findViewById<View>(R.id.recycle_view).titles().size == books + 1 }
        return series
    }

    @Test
    fun seriesShowsItsBooksOpensOneAndOffersVip() {
        host.login()
        val series = open("S1", 3)
        val list = series.findViewById<View>(R.id.recycle_view)
        assertEquals(listOf("小熊好习惯系列", "小熊刷牙", "小熊洗手", "小熊睡觉"), list.titles())
        list.tap("小熊洗手")
        host.asked().run {
            assertEquals(DetailActivity::class.java.name, component!!.className)
            assertEquals("B2", getStringExtra("bookId"))
        }
        // Share opens a dialog, which is dismissed before the buy checks continue.
        series.findViewById<View>(R.id.share_img).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        // not a topic for sale: only the VIP offer
        assertEquals(View.GONE, series.findViewById<View>(R.id.topic_buy_container).visibility)
        // With the topic buy area hidden, buy_container leads to VipCenterActivity.
        series.findViewById<View>(R.id.buy_container).performClick()
        assertEquals(VipCenterActivity::class.java.name, host.asked().component!!.className)
    }

    @Test
    fun topicPurchaseOnlyForNonVipItsOrderStaysUnpaidAndOncePaidOpensItsBooks() {
        val user = host.login()
        var series = open("S3", 2)
        assertEquals(View.VISIBLE, series.findViewById<View>(R.id.buy_container).visibility)
        // S3 shows its discount price as the text ¥15.9.
        assertEquals("¥15.9", series.findViewById<TextView>(R.id.discount_price).text.toString())
        series.findViewById<View>(R.id.topic_buy_container).performClick()
        // The pay button inside the latest dialog places the order. The order reaches
        // host.server's account later, hence the await.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pay).performClick()
        val account = host.server.users[user.id]!!
        host.await { account.orders.isNotEmpty() }
        // Exactly one order exists; single() fails otherwise, and its productId is 103.
        assertEquals(103L, account.orders.single().productId)
        // the payment answers unpaid: the order and the user stay as they were
        assertFalse(account.orders.single().paid)
        assertFalse(account.vip)
        // paid elsewhere, the topic opens the books it lists
        account.orders.single().paid = true
        series.findViewById<View>(R.id.recycle_view).tap("生气的小猫")
        val detail: DetailActivity = host.next()
        host.await { detail.currentBook() != null }
        assertTrue(detail.currentBook()!!.canRead)
        series.finish()

        // The account is made VIP and login is run again before S3 is reopened, after which the
        // buy area is hidden.
        account.vip = true
        host.login()
        series = open("S3", 2)
        assertEquals(View.GONE, series.findViewById<View>(R.id.buy_container).visibility)
    }
}
