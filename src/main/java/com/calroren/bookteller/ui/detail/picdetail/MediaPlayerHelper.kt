/*
 * Plays audio books through one shared MediaPlayer and reports their progress once a second. play
 * resets the player and prepares the URL asynchronously; once prepared, it seeks to the start
 * position, starts playback and, on the first call only, starts the timer. Each tick reports
 * progress and, while listening protection is on, counts the remaining time down and saves it.
 * When a book ends, the completion listener either plays the next book in the list or ends
 * protection and pauses.
 */
package com.calroren.bookteller.ui.detail.picdetail

import android.media.MediaPlayer
import android.util.Log
import com.calroren.bookteller.vo.book.BookVo
import com.vinsen.org.mylibrary.comm.PreUtils
import java.util.Timer
import java.util.TimerTask

object MediaPlayerHelper {
    //是否连续播放
    var isShowHomeListenFloat = false

    //循序阅读的标题
    var currentBook: BookVo? = null

    private var mediaPlayer = MediaPlayer()
    private var timer = Timer()
    private var timerTask: TimerTask
    /**
     * A TimerTask can be scheduled only once, so this flag makes later play calls reuse the
     * running task.
     */
    private var isTaskStart = false
    var isPlaying = false
    var isStart = false//标识已经开始播放

    /**
     * 是不是开通了听书保护
     */
    var isOpenProtect = false
    var bookId: String? = ""
    /**
     * Taken from the player when the current audio is prepared; seekTo and completion compare
     * against it.
     */
    var duration = 0//音频的总长度
    /**
     * Remaining protected listening time in milliseconds, reduced by 1000 on each tick while
     * playing.
     */
    var listenBookTime = 0
    private var onPausePosition = 0//上次的播放的位置
    var bookList = ArrayList<BookVo>()//连续播放的书籍
    var progressListener: ProgressListener? = null//播放进度
    var statusChangeListener: StatusChangeListener? = null//状态切换
    var finishListener: FinishListener? = null//播放完毕监听
    var prepareListener: PrepareListener? = null//加载完毕监听
    /**
     * When true, completion stops after the current book instead of advancing, and the protection
     * countdown is suspended.
     */
    var finishCurrent = false

    fun setPlayList(list: List<BookVo>) {
        bookList.clear()
        bookList.addAll(list)
    }

    fun onPause() {
        isPlaying = false
        mediaPlayer.pause()
        onPausePosition = mediaPlayer.currentPosition
        statusChangeListener?.change(true)
    }

    fun onResume() {
        // Only a started audio resumes: before that the player holds no audio or the last one
        if (!isStart) return
        isPlaying = true
        mediaPlayer.start()
        statusChangeListener?.change(false)
    }

    /**
     * Keeps the player and the timer, so a later play call reuses them.
     */
    fun onDestroy() {
        if (isPlaying) {
            mediaPlayer.pause()
        }
        isShowHomeListenFloat = false
        isPlaying = false
        isStart = false
        bookId = ""
    }

    /**
     * isPlaying stays false until the seek-complete listener restarts playback, so the timer skips
     * ticks meanwhile. A position equal to the prepared duration goes to finishListener instead of
     * seeking.
     */
    fun seekTo(position: Int) {
        isPlaying = false
        if (position == duration) {
            finishListener!!.playFinish()
        } else {
            mediaPlayer.seekTo(position)
        }
    }

    fun seekForward() {
        isPlaying = false
        // Jumps 15000 ms forward, or to the end when less remains: with duration 100000, position
        // 86000 seeks to 100000 and 50000 seeks to 65000.
        if (mediaPlayer.currentPosition >= mediaPlayer.duration - 15000) {
            mediaPlayer.seekTo(mediaPlayer.duration)
        } else {
            mediaPlayer.seekTo(mediaPlayer.currentPosition + (10000 * 1.5).toInt())
        }
    }

    fun seekBack() {
        isPlaying = false
        // Jumps 15000 ms back, clamped at 0: 20000 seeks to 5000, 12000 to 0.
        if (mediaPlayer.currentPosition > 15000) {
            mediaPlayer.seekTo(mediaPlayer.currentPosition - (10000 * 1.5).toInt())
        } else {
            mediaPlayer.seekTo(0)
        }
    }

    fun play(bookId: String?, url: String?, position: Int) {
        MediaPlayerHelper.bookId = bookId
        try {
            isPlaying = false
            isStart = false
            // Resetting returns the player to the idle state that setDataSource needs, even if
            // another audio is playing or preparing.
            mediaPlayer.reset()
            mediaPlayer.setDataSource(url)
            mediaPlayer.prepareAsync()
            mediaPlayer.setOnPreparedListener { mp ->
                mp.seekTo(position)
                if (!isTaskStart) {
                    isTaskStart = true
                    timer.schedule(timerTask, 0, 1000)
                }
                duration = mediaPlayer.duration
                mp.start()
                prepareListener?.prepare(mediaPlayer.duration)
                isPlaying = true
                isStart = true
            }
            // Every seek, including the start-position seek in play, ends here and starts
            // playback, so seeking also resumes a paused player.
            mediaPlayer.setOnSeekCompleteListener { mp ->
                mp.start()
                isPlaying = true
                prepareListener?.prepare(mediaPlayer.duration)
            }
        } catch (e: Exception) {
            Log.e("media player", e.message)
        }
    }

    interface ProgressListener {
        fun progress(current: Int, total: Int)
    }

    interface StatusChangeListener {
        fun change(pause: Boolean)
    }

    interface FinishListener {
        fun playFinish()
    }

    interface PrepareListener {
        fun prepare(duration: Int)
    }

    /**
     * Runs after mediaPlayer and timer are created, because initializers run in declaration order;
     * timerTask gets its value here.
     */
    init {
        //播放完成监听
        mediaPlayer.setOnCompletionListener { mp ->
            progressListener?.progress(duration, duration)
            finishListener?.playFinish()
            // Cleared only after the listeners: the main screen's bar reads it to show that playing
            // goes on. A next track sets it again once prepared.
            isPlaying = false
            //判断是否在首页，和点击循序阅读，自动播放下一个（当听书保护没开的时候）
            if (isShowHomeListenFloat) {
                if (!finishCurrent) {
                    if (bookList.isNotEmpty()) {
                        // the book after the current one, wrapping to the first
                        var index = 0
                        // With three books and the current one at index 2, the next is index 0. If
                        // no id matches, index stays 0 and the first book plays.
                        for (bookVo in bookList) {
                            if (bookVo.getBookId() == currentBook!!.getBookId()) {
                                index = bookList.indexOf(bookVo)
                                index = if (index < bookList.size - 1) {
                                    index + 1
                                } else {
                                    0
                                }
                            }
                        }
                        currentBook = bookList[index]
                        play(currentBook!!.getBookId(), currentBook!!.getAudioUrl(), 0)
                    }
                } else {
                    // Protection ends with the current book: the saved time is reset to 0 and
                    // playback pauses.
                    isOpenProtect = false
                    PreUtils.savaInt("listenBookProtectTime", 0)
                    onPause()
                }
            }
        }
        timerTask = object : TimerTask() {
            override fun run() {
                if (isPlaying) {
                    if (progressListener != null) {
                        val position = mediaPlayer.currentPosition
                        if (isOpenProtect && !finishCurrent) {
                            listenBookTime -= 1000
                            PreUtils.savaInt(
                                "listenBookProtectTime",
                                listenBookTime
                            )
                            // Example: with listenBookTime at 3000, three ticks bring it to 0,
                            // which turns protection off, saves 0 and pauses.
                            if (listenBookTime <= 0) {
                                isOpenProtect = false
                                PreUtils.savaInt(
                                    "listenBookProtectTime",
                                    0
                                )
                                onPause()
                            }
                        }
                        progressListener?.progress(position, mediaPlayer.duration)
                    }
                }
            }
        }
    }
}
