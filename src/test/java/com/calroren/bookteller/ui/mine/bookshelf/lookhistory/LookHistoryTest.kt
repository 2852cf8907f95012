/*
 * Checks the reading-history screen from start to finish. A signed-in user posts two reading logs
 * through the app's own book API, and then the history screen is opened. Its books page must list
 * the most recently read book first, and tapping that row must open the detail screen for that
 * book.
 */
package com.calroren.bookteller.ui.mine.bookshelf.lookhistory

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.apis.api.IBook
import com.calroren.bookteller.apis.api.RetrofitHolder
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.detail.DetailActivity
import com.calroren.bookteller.ui.mine.bookshelf.BookType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LookHistoryTest {
    private lateinit var host: AppHost

    @Before
    fun start() {
        host = AppHost()
    }

    @After
    fun stop() = host.stop()

    @Test
    fun readBooksShowNewestFirstAndATapOpensTheBook() {
        host.login()
        val api = RetrofitHolder.get().create(IBook::class.java)
        // reading logs as the picture-book player sends them
        listOf("B2", "B5").forEach { api.readInfoAdd(mapOf("bookId" to it, "time" to 30)).blockingFirst() }
        JumpHelper.lookHistory()
        val history: LookHistoryActivity = host.next()
        // The activity holds more than one history page, and only the one whose bookType() is
        // Books is read; first throws if no page matches.
        val page = history.supportFragmentManager.fragments.filterIsInstance<LookHistoryFragment>().first { it.bookType() == BookType.Books }
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycle_view)
        host.await(Duration.ofMillis(50)) { list.childCount == 2 }
        // B5 was logged after B2, so position 0 must be B5 with its expected title, and its tap
        // must open the detail screen with B5 as bookId; this is what proves newest-first order.
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("生气的小猫", first.findViewById<TextView>(R.id.title).text.toString())
        first.performClick()
        val detail: DetailActivity = host.next()
        assertEquals("B5", detail.intent.getStringExtra("bookId"))
    }
}
