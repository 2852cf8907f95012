/*
 * Tests the category-search screen, where tapping tags filters a book list. start opens the screen
 * through JumpHelper.cateSearch and waits for a category label and twelve unfiltered titles, so
 * each test begins from the full list. pick taps a tag and waits for the exact titles it should
 * produce. The second test shows that later picks narrow, replace or widen the results, and that a
 * pull-up ends without adding new or repeated books.
 */
package com.calroren.bookteller.ui.home.searchcate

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
@Config(qualifiers = "w360dp-h1600dp")
class CateSearchTest {
    private lateinit var host: AppHost
    private lateinit var list: View

    @Before
    fun start() {
        host = AppHost()
        JumpHelper.cateSearch()
        list = host.next<CateSearchActivity>().findViewById(R.id.recycle_view)
        // Both conditions are needed: the tag labels and the first twelve books can show at
        // different moments.
        host.await { "语言" in list.texts() && list.titles().size == 12 }
    }

    @After
    fun stop() = host.stop()

    private fun pick(tag: String, shows: List<String>) {
        list.tap(tag)
        host.await { list.titles() == shows }
    }

    @Test
    fun pickingATagListsOnlyItsBooksAndAResultOpensTheBook() {
        pick("情绪管理", listOf("我的好朋友", "生气的小猫"))
        list.tap("生气的小猫")
        host.asked().run {
            assertEquals(DetailActivity::class.java.name, component!!.className)
            assertEquals("B5", getStringExtra("bookId"))
        }
    }

    @Test
    fun tagsOfCategoriesCombineOneTagACategoryItsRowClearsItAndMoreEndsTheList() {
        // Traced: 情绪管理 gives two books; adding 0-3岁 narrows them to 我的好朋友; 科普认知 switches to 数一数
        // and 颜色真奇妙; 主题 widens the result to all three.
        pick("情绪管理", listOf("我的好朋友", "生气的小猫"))
        pick("0-3岁", listOf("我的好朋友"))
        pick("科普认知", listOf("数一数", "颜色真奇妙"))
        pick("主题", listOf("我的好朋友", "数一数", "颜色真奇妙"))
        // past the last page nothing more comes, and nothing twice
        (list.parent as View).pullUp()
        assertTrue("正在加载…" in (list.parent as View).texts())
        host.await { "正在加载…" !in (list.parent as View).texts() }
        assertEquals(listOf("我的好朋友", "数一数", "颜色真奇妙"), list.titles())
    }
}
