/*
 * Tests the downloads screen reached by the ARouter path /app/user/download: playing a finished
 * download offline, retrying a failed one, the VIP lock on another, and deleting downloads with
 * their folders in edit mode. stored writes a DownloadEntity and creates a cover file in that
 * book's folder under DownloadHelper's folder, which is reached by reflection. openDownloads waits
 * for the expected row count. row reads views through the holder at an adapter position, and
 * opened takes the next started Intent.
 */
package com.calroren.bookteller.ui.mine.bookshelf.download

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.ui.nothingOpened
import com.calroren.bookteller.R
import com.calroren.bookteller.database.DataBaseHelper
import com.calroren.bookteller.database.entity.DownloadEntity
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.helper.download.DownloadHelper
import com.calroren.bookteller.ui.detail.DetailActivity
import com.calroren.bookteller.ui.detail.video.VideoDetailActivity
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
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    private lateinit var host: AppHost

    @Before
    fun start() {
        host = AppHost()
        // Every test in this class runs signed in.
        host.login()
    }

    @After
    fun stop() = host.stop()

    private fun openDownloads(rows: Int): RecyclerView {
        ARouter.getInstance().build("/app/user/download").navigation()
        val list = host.next<DownloadActivity>().findViewById<RecyclerView>(R.id.recycle_view)
        // childCount counts attached rows, so rows is how many downloads are expected on screen.
        host.await { list.childCount == rows }
        return list
    }

    /** the folder DownloadHelper keeps a book's files in */
    private fun folder(id: String = "") = File(DownloadHelper::class.java.getDeclaredField("folder").apply { isAccessible = true }.get(null) as String, id)

    /** A download record and its folder as an earlier run of the app left them. */
    private fun stored(id: String, model: Int, finished: Boolean) = DataBaseHelper.insertDownload(DownloadEntity().apply {
        // isDownload takes finished, and the cover.png created in the book's folder gives the
        // folder a file for deletion to remove.
        this.id = id; title = id; cover = "/none/$id.png"; this.model = model; isDownload = finished
        File(folder(id).apply { mkdirs() }, "cover.png").createNewFile()
    })

    /** lays the list out now, as the next frame does, before the stand-in's answers are handled */
    private fun RecyclerView.frame() {
        // Measuring at the current width and height as EXACTLY, then laying out at the same
        // bounds, rebinds the rows without changing their size.
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(left, top, right, bottom)
    }

    private fun opened(): Intent {
        var intent: Intent? = null
        // nextStartedActivity takes the Intent off the queue, so each call sees only a start it
        // has not seen before.
        host.await { shadowOf(host.app).nextStartedActivity.also { intent = it } != null }
        return intent!!
    }

    /** a view of the row at adapter position i (its current holder, not one a change animation keeps) */
    private fun RecyclerView.row(i: Int, id: Int = 0): View =
        findViewHolderForAdapterPosition(i)!!.itemView.let { if (id == 0) it else it.findViewById(id) }

    @Test
    fun aFinishedDownloadPlaysOfflineFromTheDownloadsList() {
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        JumpHelper.detail("B1", false)
        val detail = host.next<DetailActivity>()
        host.await { detail.currentBook() != null }
        detail.findViewById<View>(R.id.download).performClick()
        // The download is awaited in 100 ms steps until DownloadHelper reports B1 complete, and
        // only then is the list opened.
        host.await(Duration.ofMillis(100)) { DownloadHelper.isDownloaded("B1") }
        val list = openDownloads(1)
        assertEquals("小熊刷牙", (list.row(0, R.id.bookshelf_item_title) as TextView).text)
        list.row(0).performClick()
        val player = opened()
        assertEquals(VideoDetailActivity::class.java.name, player.component!!.className)
        assertEquals("B1", player.getStringExtra("bookId"))
        // false is only the fallback if the extra is missing, so a true value shows the intent
        // asked for offline play.
        assertTrue(player.getBooleanExtra("isOffLine", false))
    }

    @Test
    fun aFailedDownloadRetriesWithLiveProgressAndALockedOneOnlineWantsVip() {
        stored("B2", 1, false)
        stored("B3", 3, true)
        // B2 shows as row 0 and B3 as row 1, as the assertions below rely on.
        val list = openDownloads(2)
        assertTrue(list.row(0, R.id.download_failed_desc).isShown)
        // Tapping the failed row restarts its download; frame lays the list out so the downloading
        // icon is seen before the download completes.
        list.row(0).performClick()
        list.frame()
        assertTrue(list.row(0, R.id.downloading_icon).isShown)
        host.await(Duration.ofMillis(100)) { DownloadHelper.isDownloaded("B2") }
        // Once B2 is complete, the row shows its start view.
        host.await { list.row(0, R.id.start).isShown }

        assertTrue(list.row(1, R.id.vip_over_icon).isShown)
        // The locked row shows the vip_over_date message in a dialog and opens no screen.
        list.row(1).performClick()
        assertEquals(host.app.getString(R.string.vip_over_date),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.message).text.toString())
        assertTrue(host.nothingOpened())
    }

    @Test
    fun editModeDeletesTheSelectedOrAllDownloadsWithTheirFiles() {
        // Three finished downloads, listed in the order B1, B2, B4, as the later assertions show.
        listOf("B1", "B2", "B4").forEach { stored(it, 1, true) }
        val list = openDownloads(3)
        val screen = list.context as DownloadActivity
        // Clicks delete and confirms with sure on the dialog that opens.
        fun delete() {
            screen.findViewById<View>(R.id.delete).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.sure).performClick()
        }
        screen.findViewById<View>(R.id.end_title).performClick()
        // idleFor runs the main looper for 20 ms, so the mode change and each tick are applied
        // before the next click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // Row 1 is B2; deleting it removes its record and its folder, while B1 and B4 keep theirs.
        list.row(1, R.id.bookshelf_select_btn).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        delete()
        host.await { list.childCount == 2 }
        assertEquals(listOf("B1", "B4"), DataBaseHelper.getAllDownloadEntity()!!.map { it.id })
        assertEquals(listOf(true, false, true), listOf("B1", "B2", "B4").map { folder(it).exists() })

        // 全选, then one unticked: that one stays
        screen.findViewById<View>(R.id.select_all).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // Rows are now B1 and B4; unticking row 1 (B4) after select_all leaves only B1 selected,
        // so B4 remains.
        list.row(1, R.id.bookshelf_select_btn).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        delete()
        host.await { list.childCount == 1 }
        assertEquals(listOf("B4"), DataBaseHelper.getAllDownloadEntity()!!.map { it.id })

        // edit mode afresh, 全选 clears every download and the download folder
        repeat(2) { screen.findViewById<View>(R.id.end_title).performClick() }
        screen.findViewById<View>(R.id.select_all).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        delete()
        host.await { list.childCount == 0 }
        assertTrue(DataBaseHelper.getAllDownloadEntity().isNullOrEmpty())
        // folder() with no id is the download folder itself, which no longer exists once
        // everything is deleted.
        assertFalse(folder().exists())
    }
}
