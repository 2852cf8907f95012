/*
 * Shows the book playing in the shared MediaPlayerHelper player and controls it with play/pause,
 * seeking, skip buttons, a recommendation strip and a sleep timer. loadData asks the presenter for
 * the book and the recommendations; render shows a BookVo and starts playback when the player
 * holds another book, and recommend fills the list that also decides which book plays next.
 * initView sets four MediaPlayerHelper listeners, each of which runs its view updates through
 * ThreadManager.doInMainThread, and onDestroy clears only those four. initProtect reads the saved
 * sleep-timer choice and startProtect counts it down on progress callbacks.
 */
package com.calroren.bookteller.ui.booklisten.detail

import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseActivity
import com.calroren.bookteller.ui.booklisten.detail.adapter.ListenDetailRecommendAdapter
import com.calroren.bookteller.ui.booklisten.detail.contract.ListenDetailContract
import com.calroren.bookteller.ui.booklisten.detail.presenter.ListenDetailPresenter
import com.calroren.bookteller.ui.detail.picdetail.MediaPlayerHelper
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.book.BookVo
import com.vinsen.org.mylibrary.comm.CommUtils
import com.vinsen.org.mylibrary.comm.OnRyClickListener
import com.vinsen.org.mylibrary.comm.PreUtils
import com.vinsen.org.mylibrary.manager.ThreadManager

class ListenDetailActivity : BaseActivity<ListenDetailPresenter>(), ListenDetailContract.View {

    override fun getLayoutRes(): Int {
        return R.layout.activity_listen_detial
    }

    private lateinit var adapter: ListenDetailRecommendAdapter
    var collect = false
    private lateinit var playStatus: ImageView
    /**
     * True when the saved timer choice is ListenProtect.Current; the first startProtect call
     * clears it and takes the book's duration as the time left.
     */
    private var isProtectCurrent = false
    /**
     * Time left on the sleep timer, in the player's position units; startProtect takes 1000 off it
     * on each progress callback unless finishCurrent is set.
     */
    private var listenBookTime = 0
    /**
     * A plain field so the ARouter injector can assign it from the "bookId" intent extra;
     * getStringExtra yields null when the extra is absent.
     */
    @JvmField
    var bookId: String? = ""
    /**
     * Set by a tap on a recommendation so that render calls play even if the player already holds
     * that bookId.
     */
    private var isChange = false
    /**
     * True for any saved timer choice other than Close; only then do progress callbacks reach
     * startProtect.
     */
    private var isOpenProtect = false
    private lateinit var protectTimeTv: TextView
    private lateinit var collectIcon: ImageView
    private lateinit var cover: ImageView
    private lateinit var protectTime: ImageView
    private lateinit var title: TextView
    private lateinit var progressTv: TextView
    private lateinit var recommendList: RecyclerView
    private lateinit var seekBar: SeekBar
    // The player listeners this screen set, so that onDestroy drops only these.
    private var ownListeners = listOf<Any?>()
    override fun bookId(): String {
        // Throws NullPointerException when bookId is null, for example when the intent carried no
        // "bookId" extra.
        return bookId!!
    }

    override fun initView() {
        find<View>(R.id.status_bar).layoutParams.height = statusBarHeight
        find<View>(R.id.back_img).setOnClickListener(this@ListenDetailActivity)
        find<View>(R.id.share_img).setOnClickListener(this@ListenDetailActivity)
        protectTime = find(R.id.protect_time)
        protectTime.setOnClickListener(this@ListenDetailActivity)
        protectTimeTv = find(R.id.protect_time_tv)
        collectIcon = find(R.id.collect)
        collectIcon.setOnClickListener(this@ListenDetailActivity)
        cover = find(R.id.cover)
        val coverBg = find<View>(R.id.cover_bg)
        playStatus = find(R.id.play_status)
        // Keeps the cover background square by shrinking the longer side: 300x400 becomes 300x300.
        // The listener stays attached, and once both sides match the else branch just writes back
        // the same width.
        coverBg.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val w = coverBg.width
                val h = coverBg.height
                if (h > w) {
                    coverBg.layoutParams.height = w
                } else {
                    coverBg.layoutParams.width = h
                }
                coverBg.invalidate()
            }
        })
        title = find(R.id.title)
        recommendList = find(R.id.play_list)
        recommendList.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        adapter = ListenDetailRecommendAdapter(mActivity, recommendData)
        recommendList.adapter = adapter
        // Tapping a recommendation switches bookId and reloads; isChange makes render restart
        // playback from 0.
        adapter.onItemClickListener = (object : OnRyClickListener<BookVo> {
            override fun onClick(v: View?, vo: BookVo?, position: Int) {
                bookId = vo!!.bookId
                isChange = true
                mPresenter!!.loadData()
            }
        })
        seekBar = find(R.id.seek_bar)
        // Track width in pixels: screen width minus 190dp. On a 1080px screen at density 3 that is
        // 1080 - 570 = 510.
        val seekbarWidth = CommUtils.getScreenWith(mActivity) - 190 * CommUtils.getDensity(mActivity)
        progressTv = find(R.id.progress)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                val params = progressTv.layoutParams as FrameLayout.LayoutParams
                // Thumb offset in pixels: progress 30000 of max 60000 on a 510px track gives 255.
                val left = seekbarWidth * progress / seekBar.max
                // Away from the ends (more than 40dp in) the label moves 20dp left of the thumb
                // offset; near either end it stays at the offset. At density 3, 255 lies between
                // 120 and 390, so the margin is 195.
                params.setMargins((if (left > 40 * CommUtils.getDensity(mActivity) && left < seekbarWidth - 40 * CommUtils.getDensity(mActivity))
                    left - 20 * CommUtils.getDensity(mActivity) else left).toInt(), 0, 0, 0)
                progressTv.text = CommUtils.getMs(progress) + "/" + CommUtils.getMs(seekBar.max)
                progressTv.layoutParams = params
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
            }

            // Seeks only when the drag ends, not on every step of it.
            override fun onStopTrackingTouch(bar: SeekBar?) {
                MediaPlayerHelper.seekTo(bar!!.progress)
            }

        })
        find<View>(R.id.back).setOnClickListener {
            MediaPlayerHelper.seekBack()
        }
        find<View>(R.id.foward).setOnClickListener {
            MediaPlayerHelper.seekForward()
        }
        // Chooses pause or resume from the player's live isPlaying, not from the icon, then
        // redraws the list with the new state.
        playStatus.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (MediaPlayerHelper.isPlaying) {
                    playStatus.setImageResource(R.drawable.jz_start)
                    MediaPlayerHelper.onPause()
                } else {
                    MediaPlayerHelper.onResume()
                    playStatus.setImageResource(R.drawable.jz_pause)
                }
                adapter.notifyDataSetChanged()
            }

        })
        // When a track ends, the next book in recommendData plays, and after the last one the
        // first plays: with three items, index 2 wraps to 0.
        MediaPlayerHelper.finishListener = (object : MediaPlayerHelper.FinishListener {
            override fun playFinish() {
                ThreadManager.doInMainThread {
//            go to next song
                    if (!MediaPlayerHelper.finishCurrent && recommendData.isNotEmpty()) {
                        // A bookId missing from the list leaves the position at 0, so the second
                        // entry plays next. An empty recommendData pauses instead.
                        var currentPosition = 0
                        // If the same bookId occurs more than once, the last match's indexOf
                        // result is kept.
                        recommendData.forEach {
                            if (it.bookId == bookId) {
                                currentPosition = recommendData.indexOf(it)
                            }
                        }
                        bookId = if (currentPosition == recommendData.size - 1) recommendData[0].bookId else recommendData[currentPosition + 1].bookId
                        // The reload reaches render with a bookId the player does not hold, so
                        // render starts the new book.
                        mPresenter!!.loadData()
                    } else {
                        // This branch is also taken when finishCurrent is set, so a "stop after
                        // this book" timer pauses instead of advancing.
                        playStatus.setImageResource(R.drawable.jz_start)
                        MediaPlayerHelper.onPause()
                        adapter.notifyDataSetChanged()
                    }

                }
            }
        })
        MediaPlayerHelper.statusChangeListener = (object : MediaPlayerHelper.StatusChangeListener {
            override fun change(pause: Boolean) {
                ThreadManager.doInMainThread {
                    if (pause) {
                        playStatus.setImageResource(R.drawable.jz_start)
                        // a sleep timer that ran out has turned itself off: show that and stop counting
                        initProtect()
                    } else {
                        playStatus.setImageResource(R.drawable.jz_pause)
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        })
        // A newly prepared track sets the seek range and the pause icon, because render shows the
        // start icon until then.
        MediaPlayerHelper.prepareListener = (object : MediaPlayerHelper.PrepareListener {
            override fun prepare(duration: Int) {
                ThreadManager.doInMainThread {
                    seekBar.max = duration
                    playStatus.setImageResource(R.drawable.jz_pause)
                    adapter.notifyDataSetChanged()
                }
            }
        })
        MediaPlayerHelper.progressListener = (object : MediaPlayerHelper.ProgressListener {
            override fun progress(current: Int, total: Int) {
                ThreadManager.doInMainThread {
                    // A programmatic setProgress also fires onProgressChanged, which moves the
                    // time label.
                    seekBar.progress = current
                    if (isOpenProtect) {
                        startProtect(current, total)
                    }
                }
            }
        })
        // Taken after all four are assigned; onDestroy compares against this list.
        ownListeners = listOf(MediaPlayerHelper.finishListener, MediaPlayerHelper.statusChangeListener,
            MediaPlayerHelper.prepareListener, MediaPlayerHelper.progressListener)
        // Runs last because it needs protectTime and protectTimeTv found above.
        initProtect()
    }

    /**
     * Runs on each progress callback while a timer is on. For "stop after this book" the time left
     * is duration minus position (600000 - 150000 = 450000); for a fixed time it drops by 1000 per
     * call (1800000 becomes 1790000 after ten calls).
     */
    fun startProtect(currentPosition: Int, duration: Int) {
        if (isProtectCurrent) {
            isProtectCurrent = false
            listenBookTime = duration
            MediaPlayerHelper.listenBookTime = listenBookTime
        }
        // The player's flag is refreshed on every call.
        MediaPlayerHelper.isOpenProtect = isOpenProtect
        if (MediaPlayerHelper.finishCurrent) {
            listenBookTime = duration - currentPosition
        } else {
            listenBookTime -= 1000
        }
        protectTimeTv.text = CommUtils.getMs(listenBookTime)

    }

    /**
     * Reads the timer choice saved under "listenBookProtectTime" (default 0) and sets the icon,
     * label and player flags to match.
     */
    private fun initProtect() {
        // The countdown state is cleared first so that a changed choice starts fresh.
        isProtectCurrent = false
        listenBookTime = 0
        val time = PreUtils.getInt("listenBookProtectTime", 0)
        if (time == ListenProtect.Close.time) {
            protectTime.setImageResource(R.mipmap.listen_book_timer)
            protectTimeTv.visibility = View.GONE
            isOpenProtect = false
            // off also stops the player's own countdown and its stop after the current book
            MediaPlayerHelper.isOpenProtect = false
            MediaPlayerHelper.finishCurrent = false
        } else {
            isOpenProtect = true
            isProtectCurrent = time == ListenProtect.Current.time
            MediaPlayerHelper.finishCurrent = isProtectCurrent
            protectTime.setImageResource(R.mipmap.listen_book_red_timer)
            protectTimeTv.visibility = View.VISIBLE
            listenBookTime = time
            // Only a positive saved time goes to the player here; for Current, startProtect
            // supplies the duration on the first progress callback.
            if (time > 0) {
                MediaPlayerHelper.listenBookTime = listenBookTime
            }
        }
    }
    override fun initPresenter() {
        mPresenter = ListenDetailPresenter()
        // The presenter keeps this view to call back render, recommend, collectRes and
        // setProtectFinish.
        mPresenter!!.attachView(this)
    }

    override fun loadData() {
        // Two requests: one for the book with the current bookId and one for the recommendation
        // list.
        mPresenter!!.loadData()
        mPresenter!!.recommend()

    }

    override fun finish() {
        // Set before super.finish() so that the flag is on whenever this screen closes through
        // finish.
        MediaPlayerHelper.isShowHomeListenFloat = true
        super.finish()
    }

    override fun onDestroy() {
        // Only this screen's listeners are dropped: the screen shown next (the main screen's
        // listening bar) may already have set its own when this runs.
        MediaPlayerHelper.run {
            // The listeners are anonymous objects, so `in` matches only the same instance this
            // screen set.
            if (finishListener in ownListeners) finishListener = null
            if (statusChangeListener in ownListeners) statusChangeListener = null
            if (prepareListener in ownListeners) prepareListener = null
            if (progressListener in ownListeners) progressListener = null
        }
        super.onDestroy()
    }
    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.back_img -> killSelf()
            R.id.share_img -> mPresenter!!.share()
            R.id.protect_time -> mPresenter!!.protect()
            R.id.collect -> mPresenter!!.collect()
        }
    }

    override fun setProtectFinish() {
        // Runs after the presenter handles a timer choice, so the icon and label follow the new
        // saved value.
        initProtect()
    }

    override fun collectRes(collect: Boolean) {
        this.collect = collect
        if (collect) {
            collectIcon.setImageResource(R.mipmap.listen_book_red_collect)
        } else {
            collectIcon.setImageResource(R.mipmap.listen_book_collect)
        }

    }

    override fun isCollect(): Boolean {
        return collect
    }

    override fun render(bookVo: BookVo) {
        bookId = bookVo.bookId
        // Shelf state comes from the book itself; collectRes later updates it after a collect
        // toggle.
        collect = bookVo.isOnBookShelf()
        if (collect) {
            collectIcon.setImageResource(R.mipmap.listen_book_red_collect)
        } else {
            collectIcon.setImageResource(R.mipmap.listen_book_collect)
        }
        // Throws if the book has no cover.
        AppUtils.loadImageRightRound(mActivity, bookVo.cover!!, cover, 30f)
        title.text = bookVo.title
        // Reopening the screen for the book the player already holds keeps its position; only a
        // different book or a tap restarts at 0.
        if (MediaPlayerHelper.bookId != bookVo.bookId || isChange) {
            MediaPlayerHelper.currentBook = bookVo
            MediaPlayerHelper.play(bookVo.bookId, bookVo.audioUrl, 0)
        }
        // Just after play is called the player may not be playing yet, so the start icon shows
        // until prepareListener switches it.
        if (MediaPlayerHelper.isPlaying && bookId == MediaPlayerHelper.bookId) {
            playStatus.setImageResource(R.drawable.jz_pause)
            seekBar.max = MediaPlayerHelper.duration
        } else {
            playStatus.setImageResource(R.drawable.jz_start)
        }
        // Tells the adapter which row is the book now playing.
        adapter.playingBookId = bookVo.bookId
        adapter.notifyDataSetChanged()
    }

    /**
     * Cleared and refilled in place by recommend; the finish listener uses its order to pick the
     * next book.
     */
    private var recommendData = ArrayList<BookVo>()
    override fun recommend(list: List<BookVo>) {
        // The player receives the same list as the strip.
        MediaPlayerHelper.setPlayList(list)
        recommendData.clear()
        recommendData.addAll(list)
        adapter.notifyDataSetChanged()

    }


}
