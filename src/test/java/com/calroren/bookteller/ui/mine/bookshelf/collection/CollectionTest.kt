/*
 * Tests the book page of the collection screen: opening a collected book, edit mode with single
 * and select-all ticks, and deleting after the confirm dialog. open signs in, collects the given
 * ids through the API and opens the screen. It keeps the CollectionActivity, the Books
 * CollectContentFragment and its list in fields the helpers share, so it must run first in each
 * test. Deletions are checked both in the adapter's item count and in the user's collections on
 * host.server.
 */
package com.calroren.bookteller.ui.mine.bookshelf.collection

import android.view.View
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CollectionTest {
    private lateinit var host: AppHost
    private val step = Duration.ofMillis(50)
    private lateinit var screen: CollectionActivity
    private lateinit var page: CollectContentFragment
    private lateinit var list: RecyclerView

    @Before
    fun start() {
        host = AppHost()
    }

    @After
    fun stop() = host.stop()

    /** Signs in, collects the books (as the detail page does), opens the collection and waits for its book page. */
    private fun open(vararg books: String) {
        host.login()
        val api = RetrofitHolder.get().create(IBook::class.java)
        books.forEach { api.addCollect(mapOf("bookId" to it, "bookType" to BookType.Books.type)).blockingFirst() }
        JumpHelper.collect()
        screen = host.next()
        page = screen.supportFragmentManager.fragments.filterIsInstance<CollectContentFragment>().first { it.bookType() == BookType.Books }
        list = page.requireView().findViewById(R.id.recycle_view)
        // The wait ends when one row is attached for each collected id.
        host.await(step) { list.childCount == books.size }
    }

    /**
     * Null when the row is absent; the edit cover shows only in edit mode, and the isShown checks
     * use it to tell the mode.
     */
    private fun cover(i: Int): View? = list.getChildAt(i)?.findViewById(R.id.edit_item_cover)

    /**
     * delete opens a dialog and sure confirms it; left is the item count expected afterwards.
     */
    private fun deleteConfirmed(left: Int) {
        page.requireView().findViewById<View>(R.id.delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sure).performClick()
        host.await(step) { list.adapter!!.itemCount == left }
    }

    /**
     * Collections are keyed by the type value, and the Books entry is null once emptied, as the
     * last assertion expects.
     */
    private fun shelf() = host.server.users.values.single().collections[BookType.Books.type]

    @Test
    fun deletingACollectedBookRemovesItFromTheListAndTheStandInAndATapOpensABook() {
        open("B1", "B3")
        // end_title switches edit mode on and off.
        screen.findViewById<View>(R.id.end_title).performClick()
        host.await(step) { cover(0)?.isShown == true }
        cover(0)!!.performClick() // B3, the newest first
        deleteConfirmed(1)
        // B3 was ticked and deleted, leaving only B1 on the server.
        assertEquals(setOf("B1"), shelf())

        screen.findViewById<View>(R.id.end_title).performClick()
        host.await(step) { cover(0)?.isShown == false }
        // Out of edit mode, a click on the image opens the detail screen for the remaining book.
        list.getChildAt(0).findViewById<View>(R.id.image).performClick()
        val detail: DetailActivity = host.next()
        assertEquals("B1", detail.intent.getStringExtra("bookId"))
    }

    @Test
    fun editModeSelectsSingleBooksOrAllAndStartsEmptyEachTime() {
        open("B1", "B2", "B3")
        val edit = screen.findViewById<View>(R.id.end_title)
        edit.performClick()
        host.await(step) { cover(0)?.isShown == true }
        // all, then B2 unticked: only the others go
        page.requireView().findViewById<View>(R.id.select_all).performClick()
        // Rows run newest first (B3, B2, B1), so index 1 is B2; editBookIds joins the ticked ids
        // in row order with commas.
        cover(1)!!.performClick()
        assertEquals("B3,B1", page.editBookIds())
        deleteConfirmed(1)
        assertEquals(setOf("B2"), shelf())

        // leaving edit mode hides it; entering again starts with nothing selected
        edit.performClick()
        host.await(step) { cover(0)?.isShown == false }
        assertFalse(page.requireView().findViewById<View>(R.id.edit_layout).isShown)
        edit.performClick()
        host.await(step) { cover(0)?.isShown == true }
        // An empty string means no id is ticked.
        assertEquals("", page.editBookIds())

        // all selected: the shelf is cleared
        page.requireView().findViewById<View>(R.id.select_all).performClick()
        deleteConfirmed(0)
        // With every book removed the Books key is gone, so shelf() is null rather than an empty
        // set.
        assertNull(shelf())
    }
}
