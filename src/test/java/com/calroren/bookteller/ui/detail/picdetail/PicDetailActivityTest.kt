package com.calroren.bookteller.ui.detail.picdetail

import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.detail.picdetail.adapter.PicContentAdapter
import com.vinsen.org.mylibrary.comm.PreUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import java.util.Timer
import java.util.TimerTask

@RunWith(RobolectricTestRunner::class)
class PicDetailActivityTest {
    private lateinit var host: AppHost
    private val player get() = MediaPlayerHelper::class.java.getDeclaredField("mediaPlayer")
        .apply { isAccessible = true }.get(MediaPlayerHelper) as MediaPlayer

    @Before
    fun start() {
        host = AppHost()
        // every page's audio 'plays' for one second
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    @After
    fun stop() = host.stop()

    private fun open(bookId: String, hasEmbrave: Boolean = false, hideRightText: Boolean = false): PicDetailActivity {
        JumpHelper.picPlayer(bookId, hasEmbrave, hideRightText)
        return host.next()
    }

    private fun PicDetailActivity.page() = findViewById<TextView>(R.id.current_page).text.toString()

    /** the page on screen (none while the pages are being laid out again) */
    private fun PicDetailActivity.pageView(): View? = findViewById<RecyclerView>(R.id.recycle_view).getChildAt(0)

    private fun PicDetailActivity.line(id: Int): TextView? =
        pageView()?.findViewById<RecyclerView>(R.id.recycler_view)?.getChildAt(0)?.findViewById(id)

    private fun PicDetailActivity.text() = line(R.id.title)?.text.toString()

    private fun audio() = shadowOf(player).dataSource

    private fun audioOf(page: String) = DataSource.toDataSource("http://127.0.0.1:${host.server.port()}/media/audio/$page.wav")

    /** a row of the bottom strip; the stand-in recommends B1, B2 (free) and B3 (VIP) with B1 */
    private fun PicDetailActivity.recommended(position: Int): View {
        val list = findViewById<RecyclerView>(R.id.recommend_list)
        host.await { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** a tap in the middle of the screen */
    private fun tap(activity: PicDetailActivity) {
        val view = activity.window.decorView
        val t = SystemClock.uptimeMillis()
        val x = view.width / 2f
        val y = view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun opensOnFirstPageWithItsTextAndAudioThenGoesToPage2() {
        val pic = open("B1")
        host.await { pic.page() == "1/3" }
        assertEquals("小熊拿起牙刷。", pic.text())
        host.await { audio() == audioOf("B1-0-1") && MediaPlayerHelper.isPlaying }
        host.await(Duration.ofMillis(200)) { pic.page() == "2/3" }
        assertEquals("上下刷，左右刷。", pic.text())
        assertEquals(audioOf("B1-1-1"), audio())
    }

    @Test
    fun routeExtrasReachTheScreenAndALockedBookIsRefusedToAllButVip() {
        // a VIP book for one who isn't VIP, even with hasEmbrave: the stand-in refuses it, the screen shows its message and no pages
        val refused = open("B8", hasEmbrave = true)
        host.await { ShadowToast.getTextOfLatestToast() == "开通会员即可观看" }
        assertEquals("", refused.page())
        // for a VIP it opens; hideRightText hides the text column; Chinese and pinyin only: no language button
        host.login()
        host.server.users.values.first().vip = true
        val pic = open("B8", hideRightText = true)
        host.await { pic.page() == "1/3" }
        assertEquals(View.GONE, pic.pageView()!!.findViewById<View>(R.id.recycler_view).visibility)
        assertEquals(View.GONE, pic.findViewById<View>(R.id.language).visibility)
    }

    @Test
    fun languageCyclesChinesePinyinEnglish() {
        val pic = open("B1")
        val language = pic.findViewById<TextView>(R.id.language)
        host.await { pic.page() == "1/3" }
        // the button names the language a tap turns to
        assertEquals("拼音", language.text)
        assertEquals(View.GONE, pic.line(R.id.subtitle)!!.visibility)
        language.performClick()
        host.await { pic.line(R.id.subtitle)?.visibility == View.VISIBLE }
        assertEquals("xiǎo xióng ná qǐ yá shuā.", pic.line(R.id.subtitle)!!.text.toString())
        assertEquals("英文", language.text)
        language.performClick()
        host.await { pic.text() == "Little Bear picks up his toothbrush." }
        assertEquals("中文", language.text)
        language.performClick()
        host.await { pic.text() == "小熊拿起牙刷。" }
        assertEquals("拼音", language.text)
        assertEquals(View.GONE, pic.line(R.id.subtitle)!!.visibility)
    }

    @Test
    fun pageAudioEndTurnsPagesThenTheLastPageCountsDownToAReplayAndAutoNextCanBeTurnedOff() {
        val pic = open("B1")
        host.await(Duration.ofMillis(200)) { pic.page() == "3/3" }
        // after the last page the book's own row in the strip counts down 5 s, then the book starts again
        val time = pic.recommended(0).findViewById<TextView>(R.id.time)
        host.await(Duration.ofMillis(200)) { time.isShown }
        host.await(Duration.ofMillis(500)) { pic.page() == "1/3" && audio() == audioOf("B1-0-1") }
        // with auto-next off the page stays when its audio ends
        pic.findViewById<View>(R.id.auto_icon).performClick()
        assertEquals("已关闭自动翻页", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.message).text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("1/3", pic.page())
    }

    @Test
    fun theReplayAndAnotherBookFromTheStripShowTheirFirstPage() {
        val pic = open("B1")
        host.await(Duration.ofMillis(200)) { pic.page() == "3/3" }
        host.await(Duration.ofMillis(200)) { pic.page() == "1/3" && pic.text() == "小熊拿起牙刷。" }
        host.await(Duration.ofMillis(200)) { pic.page() == "2/3" }
        // the controls hid 4 s after the replay began; a tap shows the strip again
        tap(pic)
        pic.recommended(1).performClick()
        host.await { pic.bookId == "B2" && pic.text() == "打开水龙头。" }
        assertEquals("1/3", pic.page())
    }

    @Test
    fun lockedRecommendationOpensTheVipDialogAReadOneOpensAtOnce() {
        val pic = open("B1")
        host.await { pic.page() == "1/3" }
        pic.recommended(2).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.findViewById(R.id.ad_unlock))
        dialog.dismiss()
        pic.recommended(1).performClick()
        host.await { pic.bookId == "B2" && pic.text() == "打开水龙头。" }
    }

    @Test
    fun aBookWithoutASubjectGetsItsRecommendations() {
        host.book("B1").remove("subjectCode")
        val pic = open("B1")
        host.await { pic.findViewById<RecyclerView>(R.id.recommend_list).childCount > 0 }
    }

    @Test
    fun lockHidesTheControlsAndTakesTheTaps() {
        val pic = open("B1")
        host.await { pic.page() == "1/3" }
        val back = pic.findViewById<View>(R.id.back_img)
        val lock = pic.findViewById<View>(R.id.lock)
        lock.performClick()
        assertFalse(back.isShown)
        tap(pic)
        assertFalse(back.isShown)
        // the lock stays in reach to unlock
        assertTrue(lock.isShown)
        lock.performClick()
        tap(pic)
        assertTrue(back.isShown)
    }

    @Test
    fun eyeProtectionStopsTheBookOnceTheWatchTimePassesTheLimit() {
        PreUtils.saveBool("isOpenEyeProtect", true)
        PreUtils.savaInt("eyeProtectTime", 600_000)
        PreUtils.saveLong("watchTime", 595_000)
        val pic = open("B1")
        host.await { MediaPlayerHelper.isPlaying }
        assertNull(ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.protect_time))
        // some seconds later (the eye timer's own clock; the page's audio, on the looper's, stays unfinished) the watch time is past ten minutes
        host.await { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.protect_time)?.isShown == true }
        assertFalse(MediaPlayerHelper.isPlaying)
        assertTrue(PreUtils.getLong("watchTime", 0) > 600_000)
        assertEquals("1/3", pic.page())
    }

    @Test
    fun readingIsLoggedAndTheTextsTimerStopsWhenTheSignedInUserLeaves() {
        host.login()
        JumpHelper.picPlayer("B1")
        var intent: Intent? = null
        host.await { shadowOf(host.app).nextStartedActivity.also { intent = it } != null }
        // built here, not by the host, to close it as the system does after back
        val screen = Robolectric.buildActivity(PicDetailActivity::class.java, intent).setup()
        val pic = screen.get()
        host.await { pic.page() == "1/3" }
        pic.findViewById<View>(R.id.back_img).performClick()
        assertTrue(pic.isFinishing)
        screen.pause().stop().destroy()
        // the view log (position) goes to the history, the read info (time, finish) to the baby's reading
        val user = host.server.users.values.first()
        host.await { user.history[0]?.contains("B1") == true && user.readLogs.size == 1 }
        val info = user.readLogs[0]
        assertEquals("B1" to 2, info["bookId"].asString to info["readType"].asInt)
        assertTrue(info.has("time") && info.has("finish"))
        // the timer that scrolls the pages' texts is stopped: it takes no task any more
        val texts = pic.findViewById<RecyclerView>(R.id.recycle_view).adapter!!
        val timer = PicContentAdapter::class.java.getDeclaredField("mTimer").apply { isAccessible = true }.get(texts) as Timer
        assertThrows(IllegalStateException::class.java) { timer.schedule(object : TimerTask() { override fun run() {} }, 0) }
    }
}
