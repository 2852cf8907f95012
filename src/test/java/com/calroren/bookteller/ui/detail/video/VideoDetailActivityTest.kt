package com.calroren.bookteller.ui.detail.video

import android.Manifest
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.database.DataBaseHelper
import com.calroren.bookteller.database.entity.DownloadEntity
import com.calroren.bookteller.helper.JumpHelper
import com.jzvd.JzvdStd
import com.vinsen.org.mylibrary.comm.PreUtils
import cn.jzvd.JZMediaManager
import cn.jzvd.JZMediaSystem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoDetailActivityTest {
    private lateinit var host: AppHost

    @Before
    fun start() {
        host = AppHost()
        // every video 'plays' for a minute (its first frame comes in playing(), once, as a device shows it)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
    }

    @After
    fun stop() = host.stop()

    private fun open(bookId: String, hasEmbrave: Boolean = false, isOffLine: Boolean = false): VideoDetailActivity {
        JumpHelper.videoPlayer(bookId, hasEmbrave, isOffLine)
        return host.next()
    }

    private fun VideoDetailActivity.player() = findViewById<JzvdStd>(R.id.player)

    private fun video(name: String) = "http://127.0.0.1:${host.server.port()}/media/video/$name.mp4"

    /**
     * the device's part once the player is set up with url: its view gets a surface, and once the
     * media player prepared for url has started, the first frame shows and the video plays
     */
    private fun VideoDetailActivity.playing(url: String) {
        host.await { player().jzDataSource?.currentUrl == url && player().state == 1 }
        JZMediaManager.instance().onSurfaceTextureAvailable(SurfaceTexture(0), 100, 100)
        val media = { (player().mediaInterface as JZMediaSystem).mediaPlayer?.let { shadowOf(it) } }
        host.await { media()?.dataSource == DataSource.toDataSource(url) && media()?.state == ShadowMediaPlayer.State.STARTED }
        media()!!.invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0)
        host.await { player().state == 5 }
    }

    /** a row of the recommendation strip; the stand-in recommends B1, B2 (free) and B3 (VIP) with B1 */
    private fun VideoDetailActivity.recommended(position: Int): View {
        val list = player().recommendList
        // the strip shows with the controls, which a tap on the video brings back
        if (!list.isShown) player().onClickUiToggle()
        host.await { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun playsTheStandInsVideoAndShares() {
        val video = open("B1")
        video.playing(video("B1-1"))
        // share is the book's: once its detail is in (it brings the recommendations)
        host.await { video.player().recommendList.adapter!!.itemCount > 0 }
        video.player().shareImage.performClick()
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.share_wx))
    }

    @Test
    fun offlinePlaysTheDownloadedFileWithoutAskingTheStandIn() {
        val file = File(host.app.filesDir, "B1.mp4").apply { writeText("video") }
        DataBaseHelper.insertDownload(DownloadEntity().apply {
            id = "B1"; title = "小熊刷牙"; isDownload = true; url = file.path; enUrl = ""
        })
        val video = open("B1", isOffLine = true)
        video.playing(file.path)
        assertEquals(View.GONE, video.player().switchLangue.visibility)
        // no recommendations and no share offline
        assertEquals(0, video.player().recommendList.adapter!!.itemCount)
        video.player().shareImage.performClick()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun aLockedVideoIsRefusedEvenAfterAnAdAndPlaysForVip() {
        val refused = open("B3", hasEmbrave = true)
        host.await { ShadowToast.getTextOfLatestToast() == "开通会员即可观看" }
        assertNull(refused.player().jzDataSource)
        host.login()
        host.server.users.values.first().vip = true
        open("B3").playing(video("B3-1"))
    }

    @Test
    fun aBookWithoutASubjectGetsItsRecommendations() {
        host.book("B1").remove("subjectCode")
        val video = open("B1")
        host.await { video.player().recommendList.adapter!!.itemCount > 0 }
    }

    @Test
    fun languageSwitchesBetweenChineseAndEnglish() {
        val video = open("B1")
        val language = video.player().switchLangue
        video.playing(video("B1-1"))
        // the button names the language a tap turns to
        assertEquals("英文", language.text)
        language.performClick()
        video.playing(video("B1-en"))
        assertEquals("中文", language.text)
        language.performClick()
        video.playing(video("B1-1"))
        assertEquals("英文", language.text)
    }

    @Test
    fun recommendationsOpenOrAskForVipAndTheEndCountsDownToAReplay() {
        val video = open("B1")
        video.playing(video("B1-1"))
        video.recommended(2).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.findViewById(R.id.ad_unlock))
        dialog.dismiss()
        video.recommended(1).performClick()
        video.playing(video("B2-1"))
        // the replay countdown is the current book's row: B2's detail, an answer of its own, makes it current
        host.await { video.findViewById<TextView>(R.id.throwing_title).text == "小熊洗手" }
        // at the end (the strip shows with the controls) the book's own row counts down 5 s and plays it again
        val list = video.player().recommendList
        host.await(Duration.ofSeconds(1)) { list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id.time)?.isShown == true }
        host.await(Duration.ofMillis(50)) { video.player().state == 1 }
        video.playing(video("B2-1"))
    }

    @Test
    fun eyeProtectionCountsPlayingTimeAndPausesPastTheLimit() {
        PreUtils.saveBool("isOpenEyeProtect", true)
        PreUtils.savaInt("eyeProtectTime", 600_000)
        PreUtils.saveLong("watchTime", 599_000)
        val video = open("B1")
        video.playing(video("B1-1"))
        host.await(Duration.ofMillis(20)) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.protect_time)?.isShown == true }
        assertEquals(6, video.player().state)
    }

    @Test
    fun castingSearchesFindsNoTvAndClosingResumes() {
        // a casting flag left from before, with no TV linked, is cleared and its banner stays hidden
        PreUtils.saveBool("isThrowingScreen", true)
        val video = open("B1")
        assertFalse(video.findViewById<View>(R.id.throwing_layout).isShown)
        assertFalse(PreUtils.getBool("isThrowingScreen", false))
        video.playing(video("B1-1"))
        video.player().throwScreen.performClick()
        assertTrue(shadowOf(video).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.READ_PHONE_STATE))
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        video.player().throwScreen.performClick()
        val panel = ShadowDialog.getLatestDialog()
        val devices = panel.findViewById<RecyclerView>(R.id.recycler_view)
        host.await { devices.getChildAt(0)?.findViewById<TextView>(R.id.name)?.text == "未找到设备，点击重新搜索" }
        assertEquals(6, video.player().state)
        panel.findViewById<View>(R.id.close).performClick()
        host.await { video.player().state == 5 }
        assertFalse(PreUtils.getBool("isThrowingScreen", false))
    }

    @Test
    fun playingIsLoggedWhenTheSignedInUserLeaves() {
        host.login()
        JumpHelper.videoPlayer("B1")
        var intent: Intent? = null
        host.await { shadowOf(host.app).nextStartedActivity.also { intent = it } != null }
        // built here, not by the host, to close it as the system does after back
        val screen = Robolectric.buildActivity(VideoDetailActivity::class.java, intent).setup()
        val video = screen.get()
        video.playing(video("B1-1"))
        video.player().backButton.performClick()
        assertTrue(video.isFinishing)
        screen.pause().stop().destroy()
        // the view log (position) goes to the history, the read info (time, finish) to the baby's reading
        val user = host.server.users.values.first()
        host.await { user.history[0]?.contains("B1") == true && user.readLogs.size == 1 }
        val info = user.readLogs[0]
        assertEquals("B1" to 1, info["bookId"].asString to info["readType"].asInt)
        assertTrue(info.has("time") && info.has("finish"))
    }
}
