/*
 * Checks that the watch-history and collection screens open listen books in ListenDetailActivity
 * by bookId and listen topics in ListenTopicActivity by topicId. The test fills the history by
 * calling the listen detail APIs and the collection through addCollect, then opens each screen
 * through JumpHelper. tap switches the ViewPager to the type's ordinal, finds the fragment of that
 * type, waits for its single item, clicks it and returns the next Intent the app started.
 */
package com.calroren.bookteller.ui.mine.bookshelf

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.apis.api.IBook
import com.calroren.bookteller.apis.api.IListen
import com.calroren.bookteller.apis.api.RetrofitHolder
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.booklisten.detail.ListenDetailActivity
import com.calroren.bookteller.ui.booklisten.more.ListenTopicActivity
import com.calroren.bookteller.ui.mine.bookshelf.collection.CollectContentFragment
import com.calroren.bookteller.ui.mine.bookshelf.lookhistory.LookHistoryFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Collection and watch history open each item by its type: listen book, listen topic. */
@RunWith(RobolectricTestRunner::class)
class ShelfItemTypeTest {
    private lateinit var host: AppHost
    /**
     * step is passed to every await in this class in place of its default.
     */
    private val step = Duration.ofMillis(50)

    @Before
    fun start() {
        host = AppHost()
    }

    @After
    fun stop() = host.stop()

    /** Taps the only item of the page of `type` (the view `tapped` of it) and gives the screen it asks for. */
    private fun tap(screen: FragmentActivity, type: BookType, tapped: Int?): Intent {
        // The page index is the enum ordinal, so BookType's declaration order must match the
        // pager's page order.
        screen.findViewById<ViewPager>(R.id.view_pager).currentItem = type.ordinal
        var page: View? = null
        host.await(step) {
            // The same helper serves both screens, so either fragment class may hold the page; the
            // bookType check picks the page for this type.
            page = screen.supportFragmentManager.fragments.firstOrNull {
                it is CollectContentFragment && it.bookType() == type || it is LookHistoryFragment && it.bookType() == type
            }?.view
            page != null
        }
        val list = page!!.findViewById<RecyclerView>(R.id.recycle_view)
        // Exactly one item is expected, since only one entry of each type was added.
        host.await(step) { list.childCount == 1 }
        val item = list.getChildAt(0)
        (if (tapped == null) item else item.findViewById<View>(tapped)).performClick()
        var started: Intent? = null
        // nextStartedActivity removes the Intent it returns, so each tap reads only the start its
        // own click caused.
        host.await(step) { shadowOf(host.app).nextStartedActivity.also { started = it } != null }
        return started!!
    }

    private fun assertOpens(cls: Class<*>, key: String, id: String, intent: Intent) {
        assertEquals(cls.name, intent.component!!.className)
        assertEquals(id, intent.getStringExtra(key))
    }

    @Test
    fun listenBooksAndTopicsOpenTheirOwnScreens() {
        host.login()
        // seen as the listen screens load them; collected as their collect buttons do
        val listen = RetrofitHolder.get().create(IListen::class.java)
        // blockingFirst waits for each answer, so the views and collects are recorded before
        // either screen loads.
        listen.listenDetail("A1").blockingFirst()
        listen.listenTopicsDetail("T1").blockingFirst()
        val book = RetrofitHolder.get().create(IBook::class.java)
        // bookType is sent as the enum's type value, which keeps listen books apart from topics.
        book.addCollect(mapOf("bookId" to "A2", "bookType" to BookType.Listen.type)).blockingFirst()
        book.addCollect(mapOf("bookId" to "T2", "bookType" to BookType.ListenTopic.type)).blockingFirst()

        JumpHelper.lookHistory()
        val history: FragmentActivity = host.next()
        assertOpens(ListenDetailActivity::class.java, "bookId", "A1", tap(history, BookType.Listen, null))
        assertOpens(ListenTopicActivity::class.java, "topicId", "T1", tap(history, BookType.ListenTopic, null))

        JumpHelper.collect()
        val collection: FragmentActivity = host.next()
        assertOpens(ListenDetailActivity::class.java, "bookId", "A2", tap(collection, BookType.Listen, R.id.image))
        assertOpens(ListenTopicActivity::class.java, "topicId", "T2", tap(collection, BookType.ListenTopic, R.id.image))
    }
}
