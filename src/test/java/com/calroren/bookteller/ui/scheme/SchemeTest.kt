/*
 * Feeds deep links to SchemeActivity as ACTION_VIEW intents and checks which screen each one
 * starts. view() starts a link and requires the scheme screen to be finishing right away. opens()
 * then waits for the started intent and compares its class and one string extra, using the path as
 * the failure message. The table test covers the named paths, the sign-in gate on the bookcase
 * page, paths used as ARouter routes, and links that must open nothing.
 */
package com.calroren.bookteller.ui.scheme

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.ui.nothingOpened
import com.calroren.bookteller.ui.booklisten.detail.ListenDetailActivity
import com.calroren.bookteller.ui.booklisten.more.ListenTopicActivity
import com.calroren.bookteller.ui.detail.DetailActivity
import com.calroren.bookteller.ui.home.search.SearchActivity
import com.calroren.bookteller.ui.home.series.SeriesActivity
import com.calroren.bookteller.ui.mine.bookshelf.collection.CollectionActivity
import com.calroren.bookteller.ui.mine.login.LoginActivity
import com.calroren.bookteller.ui.web.WebActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SchemeTest {
    private lateinit var host: AppHost
    private val step = Duration.ofMillis(50)

    @Before
    fun start() {
        host = AppHost()
    }

    @After
    fun stop() = host.stop()

    /** Opens the link as the system does (ACTION_VIEW through the manifest's filter); the scheme screen finishes. */
    private fun view(path: String): Activity {
        // The scheme and host are added here, so callers pass only the path and its query.
        val scheme: Activity = host.start(Intent(Intent.ACTION_VIEW, Uri.parse("buketintin://api.bookapp.example$path")))
        assertTrue(scheme is SchemeActivity && scheme.isFinishing)
        return scheme
    }

    /** The screen the link asks for and its one extra. */
    private fun opens(path: String, cls: Class<*>, key: String? = null, value: String? = null) {
        view(path)
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns, so the value is kept in started from
        // inside the wait.
        host.await(step) { shadowOf(host.app).nextStartedActivity.also { started = it } != null }
        assertEquals(path, cls.name, started!!.component!!.className)
        // This check is skipped when no key is given, as for /searchPage, which is checked by
        // class only.
        if (key != null) assertEquals(path, value, started!!.getStringExtra(key))
    }

    @Test
    fun aLinkToABookOpensThatBook() {
        view("/bookDetailsPage?bookId=B4&referer=1")
        val detail: DetailActivity = host.next()
        assertEquals("B4", detail.intent.getStringExtra("bookId"))
    }

    @Test
    fun eachKnownPathOpensItsScreenWithItsParameterAndOthersGoToTheirRoute() {
        opens("/listenBookPlayPage?bookId=A1", ListenDetailActivity::class.java, "bookId", "A1")
        opens("/listenBookProjectDetailPage?topicId=T1", ListenTopicActivity::class.java, "topicId", "T1")
        // Both /series and /seriesPage read id but pass it on under the bookId extra.
        opens("/series?id=S1", SeriesActivity::class.java, "bookId", "S1")
        opens("/seriesPage?id=S2", SeriesActivity::class.java, "bookId", "S2")
        opens("/webPage?url=http%3A%2F%2F127.0.0.1%2Fh5%2Fagree.html", WebActivity::class.java, "url", "http://127.0.0.1/h5/agree.html")
        opens("/searchPage", SearchActivity::class.java)
        // login-gated screens ask for sign-in first
        opens("/bookcasePage", LoginActivity::class.java)
        // The same path opens LoginActivity before host.login() and CollectionActivity after it.
        host.login()
        opens("/bookcasePage", CollectionActivity::class.java)
        // any other path is an ARouter route with its query as parameters
        opens("/app/book/series?bookId=S2", SeriesActivity::class.java, "bookId", "S2")
        opens("/app/user/collect", CollectionActivity::class.java)
        // an unknown path, or a known one without its parameter, opens nothing
        view("/nowhere")
        view("/bookDetailsPage")
        view("/webPage")
        // nothingOpened is asked once after all three links, so none of them may have started a
        // screen.
        assertTrue(host.nothingOpened())
    }
}
