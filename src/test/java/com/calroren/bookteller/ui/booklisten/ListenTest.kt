package com.calroren.bookteller.ui.booklisten

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.ui.booklisten.adapter.ListenHomeType
import com.calroren.bookteller.ui.booklisten.detail.ListenDetailActivity
import com.calroren.bookteller.ui.booklisten.more.ListenTopicActivity
import com.calroren.bookteller.ui.booklisten.topic.ListenCardActivity
import com.calroren.bookteller.ui.main
import com.calroren.bookteller.ui.routed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ListenTest {
    private lateinit var host: AppHost

    @Before
    fun start() {
        host = AppHost()
    }

    @After
    fun stop() = host.stop()

    @Test
    fun listenShowsBannerAndSectionsAndTheirTapsGoToTheirScreens() {
        val main = host.main()
        main.findViewById<View>(R.id.book_shelf).performClick()
        val list = main.supportFragmentManager.fragments.filterIsInstance<ListenBookFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.recycle_view)
        val adapter = list.adapter!!
        val types = { (0 until adapter.itemCount).map { adapter.getItemViewType(it) } }
        // More than one item, with the banner at position 0, means sections have arrived beside
        // the banner.
        host.await { types().size > 1 && types()[0] == ListenHomeType.Banner.type }
        // the row of a section type, laid out
        val row = { type: ListenHomeType ->
            val at = types().indexOf(type.type)
            list.scrollToPosition(at)
            var holder: RecyclerView.ViewHolder? = null
            host.await(Duration.ofMillis(20)) { list.findViewHolderForAdapterPosition(at).also { holder = it } != null }
            holder!!.itemView
        }
        // row scrolls to the first item of the given type and polls every 20 ms until the
        // RecyclerView has laid out a holder for it, because off-screen rows have none.
        val cards = row(ListenHomeType.Topic)
        cards.findViewById<View>(R.id.more).performClick()
        assertEquals(ListenCardActivity::class.java.name, host.routed())
        // The first card in the topic row's own horizontal list.
        cards.findViewById<RecyclerView>(R.id.recycle_view).getChildAt(0).performClick()
        assertEquals(ListenTopicActivity::class.java.name, host.routed())
        // The big image of the first big-with-grid section opens that book's listen detail.
        row(ListenHomeType.BigWithGrid).findViewById<View>(R.id.big_img).performClick()
        assertEquals(ListenDetailActivity::class.java.name, host.routed())
    }
}
