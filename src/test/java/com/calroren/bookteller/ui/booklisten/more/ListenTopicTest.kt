/*
 * Opens topic T1 by its route and checks its list: a header row with the topic's title and book
 * count, then one row per track. Tapping a row's play icon makes MediaPlayerHelper play that
 * track, with the topic's tracks as the queue. Collapsing the app bar shows the toolbar title, and
 * tapping a row opens listen detail for its book. MediaPlayerHelper.onDestroy in @After stops
 * playback so the next test starts with nothing playing.
 */
package com.calroren.bookteller.ui.booklisten.more

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.booklisten.detail.ListenDetailActivity
import com.calroren.bookteller.ui.detail.picdetail.MediaPlayerHelper
import com.google.android.material.appbar.AppBarLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ListenTopicTest {
    private lateinit var host: AppHost

    @Before
    fun start() {
        host = AppHost()
        // test setup: the player's shadow plays each audio URL of the stand-in as a minute of sound
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
    }

    @After
    fun stop() {
        MediaPlayerHelper.onDestroy()
        host.stop()
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun topicShowsItsTracksPlaysThemAndARowOpensItsBook() {
        JumpHelper.listenTopic("T1")
        val topic: ListenTopicActivity = host.next()
        val list = topic.findViewById<RecyclerView>(R.id.recycle_view)
        // Three children: the header plus the two tracks that the book count below reports.
        host.await(Duration.ofMillis(50)) { list.childCount >= 3 }
        // Child 0 is the header; children 1 and 2 are the tracks A1 and A3, as the queue check
        // below shows.
        assertEquals("经典童话", text(list.getChildAt(0), R.id.title))
        assertEquals("共2本", text(list.getChildAt(0), R.id.book_num))
        assertEquals("小红帽", text(list.getChildAt(2), R.id.title))
        // a row's play icon plays that track with the topic's tracks as the queue
        list.getChildAt(2).findViewById<View>(R.id.play_icon).performClick()
        // status_layout is shown on the row that is playing, so its appearance marks row 2 as the
        // current track.
        host.await(Duration.ofMillis(50)) { MediaPlayerHelper.isPlaying && list.getChildAt(2).findViewById<View>(R.id.status_layout).isShown }
        assertEquals("A3", MediaPlayerHelper.bookId)
        // The queue is every track of the topic in list order, not only the tapped one.
        assertEquals(listOf("A1", "A3"), MediaPlayerHelper.bookList.map { it.bookId })
        // the header: expanded hides the bar's title, collapsed shows it
        val title = topic.findViewById<View>(R.id.title)
        host.await(Duration.ofMillis(50)) { !title.isShown }
        // Collapses with no animation, so only the app's offset handling is awaited.
        topic.findViewById<AppBarLayout>(R.id.app_bar).setExpanded(false, false)
        host.await(Duration.ofMillis(50)) { title.isShown }
        // a row opens its book
        list.getChildAt(1).performClick()
        // Row 1 is A1's track; tapping the row, not its icon, opens the detail.
        assertEquals("A1", host.next<ListenDetailActivity>().bookId)
    }
}
