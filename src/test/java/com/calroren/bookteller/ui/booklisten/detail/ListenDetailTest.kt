package com.calroren.bookteller.ui.booklisten.detail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.MainActivity
import com.calroren.bookteller.ui.detail.picdetail.MediaPlayerHelper
import com.calroren.bookteller.ui.mine.login.LoginActivity
import com.vinsen.org.mylibrary.comm.PreUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ListenDetailTest {
    private lateinit var host: AppHost

    @Before
    fun start() {
        host = AppHost()
        // test setup: the player's shadow plays each audio URL of the stand-in as a minute of sound
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
    }

    @After
    fun stop() {
        MediaPlayerHelper.onDestroy() // the bar's close: nothing plays on into the next test
        host.stop()
    }

    /** listen detail opened by its route, once the book plays and its queue is shown */
    private fun open(bookId: String): ListenDetailActivity {
        JumpHelper.listenDetail(bookId)
        val detail: ListenDetailActivity = host.next()
        host.await { MediaPlayerHelper.isPlaying && MediaPlayerHelper.bookId == bookId && queue(detail).adapter!!.itemCount > 0 }
        return detail
    }

    private fun queue(detail: ListenDetailActivity) = detail.findViewById<RecyclerView>(R.id.play_list)
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /** the looper's clock runs on, a second at a time, until the track playing ends or another starts: the next one does not run on meanwhile */
    private fun endOfTrack() {
        val track = MediaPlayerHelper.bookId
        repeat(61) {
            if (!MediaPlayerHelper.isPlaying || MediaPlayerHelper.bookId != track) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
    }
    private fun click(detail: ListenDetailActivity, id: Int) = detail.findViewById<View>(id).performClick()

    /** back to the main screen by its route (the detail finishes first, as the back arrow does) */
    private fun mainBar(detail: ListenDetailActivity): View {
        click(detail, R.id.back_img)
        JumpHelper.home()
        return host.next<MainActivity>().findViewById(R.id.listen_float)
    }

    @Test
    fun playsTheBookThenTheMainBarShowsIt() {
        val detail = open("A1")
        assertEquals("三只小猪", text(detail.window.decorView, R.id.title))
        assertEquals(60_000, detail.findViewById<SeekBar>(R.id.seek_bar).max)
        val bar = mainBar(detail)
        assertTrue(bar.isShown)
        assertEquals("三只小猪", text(bar, R.id.title))
        host.await(Duration.ofMillis(100)) { text(bar, R.id.time).endsWith("/01:00") }
        bar.findViewById<View>(R.id.play_status).performClick()
        assertFalse(MediaPlayerHelper.isPlaying)
        bar.findViewById<View>(R.id.play_status).performClick()
        assertTrue(MediaPlayerHelper.isPlaying)
        bar.performClick()
        assertEquals("A1", host.next<ListenDetailActivity>().bookId)
    }

    @Test
    fun endOfATrackPlaysTheNextOfTheQueue() {
        // in listen detail the last of the queue goes round to the first
        val detail = open("A5")
        endOfTrack()
        host.await { MediaPlayerHelper.isPlaying && MediaPlayerHelper.bookId == "A1" && text(detail.window.decorView, R.id.title) == "三只小猪" }
        // on the main screen the bar follows the queue to the next one
        val bar = mainBar(detail)
        endOfTrack()
        host.await { MediaPlayerHelper.isPlaying && MediaPlayerHelper.bookId == "A2" && text(bar, R.id.title) == "龟兔赛跑" }
    }

    @Test
    fun backAndForwardFifteenSecondsStayInsideTheTrack() {
        val detail = open("A1")
        val seekBar = detail.findViewById<SeekBar>(R.id.seek_bar)
        fun drag(ms: Int) {
            seekBar.progress = ms
            shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        }
        // the player reports its position to the seek bar each second (the clock moves on a little meanwhile)
        fun at(ms: Int) = host.await { MediaPlayerHelper.isPlaying && seekBar.progress in ms until ms + 1_000 }
        drag(20_000); at(20_000)
        click(detail, R.id.back); at(5_000)
        drag(10_000); at(10_000)
        click(detail, R.id.back); at(0)
        click(detail, R.id.foward); at(15_000)
        // less than 15 s before the end: forward ends the track and the next one plays
        drag(50_000); at(50_000)
        click(detail, R.id.foward)
        host.await { MediaPlayerHelper.isPlaying && MediaPlayerHelper.bookId == "A2" }
    }

    @Test
    fun sleepTimer() {
        // a budget left from before runs out: playing pauses, the timer turns off, playing again goes on
        PreUtils.savaInt("listenBookProtectTime", 2_000)
        val detail = open("A1")
        val timerText = detail.findViewById<TextView>(R.id.protect_time_tv)
        assertTrue(timerText.isShown)
        host.await { !MediaPlayerHelper.isPlaying && !timerText.isShown }
        assertEquals(0, PreUtils.getInt("listenBookProtectTime", -5))
        click(detail, R.id.play_status)
        // the player's timer reports five seconds played: that tick counted no budget down
        val seekBar = detail.findViewById<SeekBar>(R.id.seek_bar)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        host.await { seekBar.progress >= 5_000 }
        assertTrue(MediaPlayerHelper.isPlaying)

        fun choose(row: String) {
            click(detail, R.id.protect_time)
            val rows = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycle_view)
            host.await(Duration.ofMillis(20)) { rows.childCount > 0 }
            (0 until rows.childCount).map { rows.getChildAt(it) as TextView }.first { it.text == row }.performClick()
        }
        // after the current one: the end of the track pauses instead of going on
        choose("播放完当前")
        assertEquals(-1, PreUtils.getInt("listenBookProtectTime", 0))
        assertTrue(timerText.isShown)
        endOfTrack()
        host.await { !MediaPlayerHelper.isPlaying }
        assertEquals("A1", MediaPlayerHelper.bookId)
        // minutes: the player counts them down
        choose("15分钟")
        assertEquals(15 * 60_000, PreUtils.getInt("listenBookProtectTime", 0))
        assertEquals(15 * 60_000, MediaPlayerHelper.listenBookTime)
        // off: no timer, and the end of a track goes on to the next
        choose("不开启")
        assertEquals(0, PreUtils.getInt("listenBookProtectTime", -5))
        assertFalse(timerText.isShown)
        click(detail, R.id.play_status)
        endOfTrack()
        host.await { MediaPlayerHelper.isPlaying && MediaPlayerHelper.bookId == "A2" }
    }

    @Test
    fun collectAndUncollectReachTheStandIn() {
        // signed out: the stand-in refuses and the app asks for sign-in
        click(open("A1"), R.id.collect)
        var started: Intent? = null
        host.await { shadowOf(host.app).nextStartedActivity?.also { started = it } != null }
        assertEquals(LoginActivity::class.java.name, started!!.component!!.className)

        val user = host.server.users[host.login().id]!!
        val detail = open("A2")
        click(detail, R.id.collect)
        host.await { user.collections[1]?.contains("A2") == true && detail.collect }
        // opened again, the screen has it from the stand-in as collected; a second tap uncollects
        val again = open("A2")
        host.await { again.collect }
        click(again, R.id.collect)
        host.await { user.collections[1]?.contains("A2") == false && !again.collect }
    }
}
