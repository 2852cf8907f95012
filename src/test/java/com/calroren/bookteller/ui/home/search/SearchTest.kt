/*
 * Covers the search screen opened through JumpHelper.search: submitting a word through the input's
 * search action, the results list, the search history kept by DataBaseHelper and its delete
 * button. open waits for a hot-book title, so every test starts from a loaded screen. search types
 * a word, fires IME_ACTION_SEARCH and waits until an expected title appears. The tests call finish
 * and reopen the screen to see the history as a newly opened screen loads it.
 */
package com.calroren.bookteller.ui.home.search

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.database.DataBaseHelper
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.detail.DetailActivity
import com.calroren.bookteller.ui.home.asked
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class SearchTest {
    private lateinit var host: AppHost

    @Before
    fun start() {
        host = AppHost()
    }

    @After
    fun stop() = host.stop()

    /** The search screen by its route, once its hot books show. */
    private fun open(): SearchActivity {
        JumpHelper.search(false)
        val search: SearchActivity = host.next()
        // 我的好朋友 is the marker that the hot list has loaded; the history test also waits for it
        // after an empty search, because the hot list stays in place then.
        host.await { "我的好朋友" in search.list().titles() }
        return search
    }

    private fun SearchActivity.list() = findViewById<View>(R.id.recycle_view)

    /**
     * shows is a title expected once the search completes; waiting for it keeps the following
     * assertions from reading the previous list.
     */
    private fun SearchActivity.search(word: String, shows: String) {
        findViewById<EditText>(R.id.search_input).run {
            setText(word)
            // IME_ACTION_SEARCH acts like the keyboard's search key being pressed on the input.
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        host.await { shows in list().titles() }
    }

    @Test
    fun searchingAWordListsWhatHoldsItKeepsTheWordAndOpensAResult() {
        val search = open()
        search.search("小熊", "小熊睡觉")
        // The results begin with the series title, then the matching books. The cate-search
        // shortcut is hidden while results show, and the word is stored once in history.
        assertEquals(listOf("小熊好习惯系列", "小熊刷牙", "小熊洗手", "小熊睡觉"), search.list().titles())
        assertEquals(View.GONE, search.findViewById<View>(R.id.go_cate_search).visibility)
        assertEquals(listOf("小熊"), DataBaseHelper.searchHistory())
        search.list().tap("小熊刷牙")
        host.asked().run {
            assertEquals(DetailActivity::class.java.name, component!!.className)
            assertEquals("B1", getStringExtra("bookId"))
        }
        // the topic opens its page by its link
        search.list().tap("小熊好习惯系列")
        // The series row asks for a link that carries the series id S1 in its query, not for an
        // activity class.
        assertEquals("buketintin://api.bookapp.example/app/book/series?bookId=S1", host.asked().dataString)
    }

    @Test
    fun historyKeepsEachWordOnceNewestFirstSearchesAgainAndClears() {
        var search = open()
        search.search("", "我的好朋友")
        // An empty word is not searched: a toast reports it and the hot list remains.
        assertEquals("搜索关键词不能为空", ShadowToast.getTextOfLatestToast())
        search.search("小熊", "小熊睡觉")
        search.search("猫", "生气的小猫")
        // Searching 小熊 a second time moves it to the front instead of adding a second entry, so
        // the reopened screen shows 小熊, 猫.
        search.search("小熊", "小熊睡觉")
        search.finish()
        search = open()
        // History rows are read by their R.id.text views, newest first.
        assertEquals(listOf("小熊", "猫"), search.list().textsOf(R.id.text))
        search.list().tap("猫")
        // Tapping a history word searches it again, and 猫 then moves ahead of 小熊 in the stored
        // history.
        host.await { search.list().titles() == listOf("我的好朋友", "生气的小猫") }
        assertEquals(listOf("猫", "小熊"), DataBaseHelper.searchHistory())
        search.finish()
        search = open()
        // The delete click clears the database at once, so that is asserted directly; the screen's
        // rows are awaited afterwards.
        search.findViewById<View>(R.id.del_history).performClick()
        assertTrue(DataBaseHelper.searchHistory().isEmpty())
        host.await { "猫" !in search.list().texts() }
    }
}
