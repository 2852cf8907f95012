/*
 * Downloads a book's cover and up to two videos into a per-book folder under external storage,
 * then records the result in the download database. download() resets the shared state, removes
 * any old record and fetches the book details over Retrofit. On a success code it builds the
 * entity and calls doDown, which starts one DownloadTask per present URL and writes an unfinished
 * record. The shared listener matches each callback's URL against cover, videoUrl and enVideoUrl,
 * sums their shares into overall progress, and writes the finished record once all three flags are
 * true. All state lives in this singleton, so a second download() call overwrites the first one's
 * tracking.
 */
package com.calroren.bookteller.helper.download

import android.os.Environment
import android.util.Log

import com.calroren.bookteller.R
import com.calroren.bookteller.apis.api.IBook
import com.calroren.bookteller.apis.api.RetrofitHolder
import com.calroren.bookteller.database.DataBaseHelper
import com.calroren.bookteller.database.entity.DownloadEntity
import com.calroren.bookteller.helper.ToastHelper
import com.vinsen.org.mylibrary.manager.ActivityManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

object DownloadHelper {
    /**
     * Receives the combined percentage across the current book's files; insertDB sends 100 once
     * every file has succeeded.
     */
    interface BKDownloadListener {
        fun progress(progress: Int)
    }

    private val root: String = Environment.getExternalStorageDirectory().absolutePath
    /**
     * 文件根目录
     */
    private val folder: String = "$root/bk/download/"
    /**
     * Root of every book folder, which isFileExists scans and delAll deletes as a whole.
     */
    private val folderFile: File = File(folder)
    /**
     * Divisor for each file's progress share, counting files started by down(); for example, cover
     * plus two videos gives 3, so a video at 90 adds 30.
     */
    private var downUrlCount: Int = 0

    /**
     * The remote URLs below double as keys that route listener callbacks to the matching file.
     */
    private var cover: String? = null
    private var coverPath = ""
    private var coverPercent = 0
    private var isCoverFinish = false

    private var videoUrl = ""
    private var videoPath = ""
    private var videoPercent = 0
    private var isVideoFinish = false

    private var enVideoUrl = ""
    private var enVideoPath = ""
    private var enVideoPercent = 0
    private var isEnVideoFinish = false

    private var entity: DownloadEntity? = null

    /**
     * Increments the count before starting the task, so the count already includes this file when
     * its callbacks arrive.
     */
    private fun down(url: String?, path: String) {
        downUrlCount ++
        DownloadTask(path, downloadFinishListener).execute(url)
    }

    private val downloadFinishListener = object : DownloadFinishListener {
        override fun progress(progress: Int, key: String) {
            Log.e("Kestrel", "$progress --- $key")
            // Avoids dividing by zero before any file has been started.
            if (downUrlCount == 0) return
            // Each file contributes an equal share of the overall progress
            when (key) {
                // A key that matches none of the three URLs changes no share, but the sum is still
                // reported.
                videoUrl  -> videoPercent = progress / downUrlCount
                enVideoUrl -> enVideoPercent = progress / downUrlCount
                cover     -> coverPercent = progress / downUrlCount
            }
            bkDownloadListener?.progress(coverPercent + videoPercent + enVideoPercent)
        }

        override fun finish(isSuccess: Boolean, key: String) {
            // A failure stores false, so the finishing insertDB(true) call never happens for this
            // book.
            when (key) {
                cover -> isCoverFinish = isSuccess
                videoUrl -> isVideoFinish = isSuccess
                enVideoUrl -> isEnVideoFinish = isSuccess
            }
            // Skipped videos were already marked finished in doDown, so only the files actually
            // started are awaited here.
            if (isCoverFinish && isEnVideoFinish && isVideoFinish) {
                insertDB(true)
            }
        }
    }

    /**
     * Needs the entity set by getDownloadEntity and runs on the main thread after the detail
     * request.
     */
    private fun doDown() {
        if (entity == null) return
        val id = bookId
        val bookPath = folder + id
        if (isDownloaded(id)) {
            ToastHelper.toast(ActivityManager.getManager().top.getString(R.string.have_dowload_pls_look_on_shelf))
            return
        }
        // The folder must exist before the tasks write into it.
        File(bookPath).apply { if (!exists()) mkdirs() }
        // The cover is required; clearing bookId and setting isComplete lets another download
        // start.
        if (entity?.cover.isNullOrEmpty()) {
            ToastHelper.toast(ActivityManager.getManager().top.getString(R.string.data_error_can_not_download))
            bookId = ""
            isComplete = true
            return
        }
        cover = entity?.cover
        coverPath = "$bookPath/cover.png"
        ToastHelper.toast(ActivityManager.getManager().top.getString(R.string.start_download))
        down(cover, coverPath)
        // A missing video counts as already finished and adds nothing to downUrlCount.
        if (entity?.url.isNullOrEmpty()) {
            isVideoFinish = true
        } else {
            videoUrl = entity!!.url!!
            videoPath = "$bookPath/video.mp4"
            down(videoUrl, videoPath)
        }

        if (entity?.enUrl.isNullOrEmpty()) {
            isEnVideoFinish = true
        } else {
            enVideoUrl = entity!!.enUrl!!
            enVideoPath = "$bookPath/en_video.mp4"
            down(enVideoUrl, enVideoPath)
        }

        // Records the book as not yet downloaded, with its local paths, right after the tasks
        // start.
        insertDB(false)
    }

    /**
     * bookId stays empty when nothing is downloading; isComplete is false between download() and
     * success or an early stop.
     */
    var bookId = ""
    var isComplete = true

    private var bkDownloadListener: BKDownloadListener? = null
    fun setBkDownloadListener(bkDownloadListener: BKDownloadListener) {
        this.bkDownloadListener = bkDownloadListener
    }

    /**
     * Drops the listener only while it is still the given one, so a listener set later stays.
     */
    fun removeBkDownloadListener(bkDownloadListener: BKDownloadListener) {
        if (this.bkDownloadListener === bkDownloadListener) this.bkDownloadListener = null
    }

    /**
     * Removes only the database record; unlike del, the book folder stays on disk.
     */
    fun delete(bookId: String) {
        DataBaseHelper.deleteDownload(bookId)
    }

    /**
     * Deletes each book's folder and its record, one id at a time.
     */
    @Synchronized
    fun del(bookIds: List<String>) {
        for (id in bookIds) {
            File(folder + id).deleteRecursively()
            DataBaseHelper.deleteDownload(id)
        }
    }

    fun delAll() {
        folderFile.deleteRecursively()
        DataBaseHelper.deleteAllDownload()
    }

    fun getDownload(bookId: String): DownloadEntity? {
        return DataBaseHelper.getDownloadEntity(bookId)
    }

    /**
     * Records written by doDown with isDownload false do not count as downloaded.
     */
    fun isDownloaded(bookId: String): Boolean {
        return getDownload(bookId)?.isDownload == true
    }


    /**
     * Replaces the entity's remote URLs with local paths before saving, so a skipped video is
     * stored with an empty path.
     */
    private fun insertDB(isFinish: Boolean) {
        if (isFinish) {
            bookId = ""
            isComplete = true
            bkDownloadListener?.progress(100)
            ToastHelper.toast(ActivityManager.getManager().top.getString(R.string.download_finish))
        }
        entity!!.let {
            it.isDownload = isFinish
            it.url = videoPath
            it.cover = coverPath
            it.enUrl = enVideoPath
            it.id = it.id
            it.title = it.title
            DataBaseHelper.insertDownload(it)
        }
    }

    /**
     * Resets all progress and finish state so that values left from a previous book don't leak
     * into this one.
     */
    fun download(bookId: String) {
        this.bookId = bookId
        isComplete = false
        coverPercent = 0
        videoPercent = 0
        enVideoPercent = 0
        videoPath = ""
        enVideoPath = ""
        isCoverFinish = false
        isVideoFinish = false
        isEnVideoFinish = false
        downUrlCount = 0
        // Removes any earlier record for this id before fetching new details.
        getDownload(bookId)?.run {
            DataBaseHelper.deleteDownload(bookId)
        }
        getDownloadEntity(bookId)
    }

    fun isFileExists(bookId: String): Boolean {
        // Creates the root folder when it is missing and returns false only if that fails.
        if (!folderFile.exists() && !folderFile.mkdirs()) {
            return false
        }
        val allFiles = folderFile.listFiles()!!
        for (file in allFiles) {
            // Matches a folder or file whose name equals the book id exactly.
            if (file.name == bookId) {
                return true
            }
        }
        return false
    }

    fun isDBExists(bookId: String): Boolean {
        return DataBaseHelper.getDownloadEntity(bookId) != null
    }


    private fun getDownloadEntity(id: String) {
        // The request runs on the io scheduler and its result is handled on the main thread; any
        // other response code returns without starting a download.
        RetrofitHolder.get().create(IBook::class.java).downloadDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res ->
                    if (res.code == "100000") {
                        val vo = res.data!!.`object`
                        entity = DownloadEntity()
                        entity!!.apply {
                            this.id = vo!!.detail!!.id!!
                            this.model = vo.detail!!.model
                            this.cover = vo.detail!!.cover
                            this.title = vo.detail!!.title
                            this.url = vo.video!!.url
                            this.enUrl = vo.video!!.enUrl
                            this.isSwitch = vo.video!!.isSwitch
                            this.languageCode = vo.video!!.languageCode!!
                        }
                        doDown()
                    }

                }, { e ->
                    Log.e("Kestrel", "downloadDetail failed", e)
                    // On a network error, clears the state so that the next download() can run.
                    bookId = ""
                    isComplete = true
                })
    }

}
