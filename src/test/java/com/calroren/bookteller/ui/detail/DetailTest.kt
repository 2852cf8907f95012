package com.calroren.bookteller.ui.detail

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseActivity
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.helper.download.DownloadHelper
import com.calroren.bookteller.ui.detail.picdetail.PicDetailActivity
import com.calroren.bookteller.ui.detail.video.VideoDetailActivity
import com.calroren.bookteller.ui.nothingOpened
import com.calroren.bookteller.ui.mine.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DetailTest {
    private lateinit var host: AppHost
    /**
     * The two storage permissions, granted or denied together by the download test.
     */
    private val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @Before
    fun start() {
        host = AppHost()
    }

    @After
    fun stop() = host.stop()

    private fun open(bookId: String): DetailActivity {
        JumpHelper.detail(bookId, false)
        val detail: DetailActivity = host.next()
        host.await { detail.currentBook() != null }
        return detail
    }

    /** The next activity the app asks for (its route's class and extras), not started. */
    private fun opened(): Intent {
        var intent: Intent? = null
        host.await { shadowOf(host.app).nextStartedActivity.also { intent = it } != null }
        return intent!!
    }

    private fun assertPlayer(player: Class<*>, bookId: String, intent: Intent) {
        assertEquals(player.name, intent.component!!.className)
        assertEquals(bookId, intent.getStringExtra("bookId"))
    }

    private fun becomeVip() {
        host.login()
        host.server.users.values.first().vip = true
        host.login()
    }

    @Test
    fun freeBookPlaysItsPicturesAndALockedOneAsksForVip() {
        val detail = open("B1")
        assertEquals("小熊刷牙", detail.findViewById<TextView>(R.id.title).text)
        assertEquals("3-6岁/习惯养成/中文", detail.findViewById<TextView>(R.id.cate).text)
        // Switching the play type makes the next play open the picture player; without this tap,
        // the next test's play on B1 opens the video player.
        detail.findViewById<View>(R.id.play_type).performClick()
        detail.findViewById<View>(R.id.play).performClick()
        assertPlayer(PicDetailActivity::class.java, "B1", opened())

        open("B3").findViewById<View>(R.id.play).performClick()
        // For a user who is not VIP, B3 is locked: play shows the dialog with the ad unlock
        // button.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.ad_unlock).isShown)
    }

    @Test
    fun playOpensTheVideoForFreeOrVipBooksAndTheVipDialogsAdUnlocksNothingWithoutAnAd() {
        open("B1").findViewById<View>(R.id.play).performClick()
        assertPlayer(VideoDetailActivity::class.java, "B1", opened())

        open("B3").findViewById<View>(R.id.play).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // With no ad to show, the ad unlock tap only closes the dialog; nothingOpened checks that
        // no player was requested.
        dialog.findViewById<View>(R.id.ad_unlock).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(host.nothingOpened())

        becomeVip()
        open("B3").findViewById<View>(R.id.play).performClick()
        val player = opened()
        assertPlayer(VideoDetailActivity::class.java, "B3", player)
        // The default is true, so this passes only if the extra was sent as false.
        assertFalse(player.getBooleanExtra("hasEmbrave", true))
    }

    @Test
    fun downloadNeedsLoginAReadableBookAndStorageThenShowsItsProgress() {
        shadowOf(host.app).grantPermissions(*storage)
        // The first tap is made as a guest on B1 and the second signed in but not VIP on B3;
        // neither starts a download, so isComplete stays true and neither book has an entry.
        open("B1").findViewById<View>(R.id.download).performClick()
        host.login()
        open("B3").findViewById<View>(R.id.download).performClick()
        assertTrue(DownloadHelper.isComplete)
        assertNull(DownloadHelper.getDownload("B1"))
        assertNull(DownloadHelper.getDownload("B3"))

        // With storage denied, the tap only asks for permission and starts nothing until the
        // answer comes back.
        shadowOf(host.app).denyPermissions(*storage)
        // an English-first book: its Chinese and English videos both download
        val detail = open("E1")
        detail.findViewById<View>(R.id.download).performClick()
        val asked = shadowOf(detail).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        assertTrue(DownloadHelper.isComplete)
        shadowOf(host.app).grantPermissions(*storage)
        // IntArray(2) is all zeros, which is PERMISSION_GRANTED for both permissions, so this
        // answer starts the pending download.
        detail.onRequestPermissionsResult(BaseActivity.PERMISSIONS_REQUEST_CODE, asked.requestedPermissions, IntArray(2))
        assertFalse(DownloadHelper.isComplete)
        assertTrue(detail.findViewById<View>(R.id.download_progress).isShown)
        // Polled every 100 ms; both of E1's videos must be saved before the progress view gives
        // way to the download button.
        host.await(Duration.ofMillis(100)) { DownloadHelper.isDownloaded("E1") }
        assertTrue(detail.findViewById<View>(R.id.download).isShown)
        assertFalse(detail.findViewById<View>(R.id.download_progress).isShown)
    }

    @Test
    fun collectThenUncollectReachesTheStandIn() {
        host.login()
        // Index 0 of the user's collections holds this screen's collected books; an absent list
        // counts as empty.
        val shelf = { host.server.users.values.first().collections[0].orEmpty() }
        open("B1").findViewById<View>(R.id.collection).performClick()
        host.await { shelf().contains("B1") }

        val again = open("B1")
        val icon = again.findViewById<ImageView>(R.id.collection)
        assertEquals(R.mipmap.collection_p, shadowOf(icon.drawable).createdFromResId)
        icon.performClick()
        host.await { shelf().isEmpty() }
        host.await { shadowOf(icon.drawable).createdFromResId == R.mipmap.collection_n }
    }

    @Test
    fun failedRequestsToastTheServersMessageOrSendAGuestToLogin() {
        JumpHelper.detail("B404", false)
        val unknown: DetailActivity = host.next()
        host.await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("绘本不存在", ShadowToast.getTextOfLatestToast())
        unknown.findViewById<View>(R.id.play).performClick()
        // With no book loaded, play opens nothing.
        assertTrue(host.nothingOpened())

        val guest = open("B1")
        guest.findViewById<View>(R.id.collection).performClick()
        // A guest's collect tap requests login and finishes the detail screen.
        assertEquals(LoginActivity::class.java.name, opened().component!!.className)
        assertTrue(guest.isFinishing)
    }
}
