/*
 * Binds each page of a picture book: it loads the page's cover image and, unless text is hidden,
 * fills a nested vertical list with the page's sentences through PicRightTextAdapter. For pages
 * with more than four sentences, one shared Timer runs a task every 6 seconds. While percentage is
 * above zero, that task scrolls the nested list to the sentence that matches the reading progress.
 * Tasks are kept per nested RecyclerView in mTasks, so rebinding a recycled row replaces its task.
 * showPinyin and hideText are read only at bind time, so changing them needs a rebind.
 */
package com.calroren.bookteller.ui.detail.picdetail.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.R
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.book.pic.BookContentVo
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter
import java.util.Timer
import java.util.TimerTask

/**
 * @des 绘本内容适配器,左侧为一段, 右侧为多句话
 */
class PicContentAdapter(mContext: Activity, mDatas: MutableList<BookContentVo>) : CommRyAdapter<BookContentVo>(mContext, mDatas) {
    private val mTimer = Timer()
    /**
     * Keyed by the nested list view; the row holder reuses that view, so at most one task per row
     * stays scheduled.
     */
    private val mTasks = HashMap<RecyclerView, TimerTask>()
    var showPinyin = false      //控制右侧文本拼音是否显示
    var hideText = false
    /**
     * Read on the timer thread on every tick; expected range 0 to 1, and 0 or below pauses
     * scrolling.
     */
    var percentage = 0f     //当前已阅读百分比

    override fun getLayoutRes(viewType: Int) = R.layout.pic_detail_content_layout

    /** Stops the timer and every scroll task; the screen calls it when it closes. */
    fun cancel() = mTimer.cancel()

    override fun bindData(commHolder: CommHolder, data: BookContentVo?, position: Int) {
        val cover = commHolder.getView<ImageView>(R.id.cover)
        // The non-null assertion means a null item throws here.
        AppUtils.loadImage(mContext, data!!.coverUrl, cover)

        val recyclerView = commHolder.getView<RecyclerView>(R.id.recycler_view)
        // A recycled row may still carry the task of the page it showed before; cancelling it
        // first stops two tasks from scrolling one list with stale text.
        mTasks.remove(recyclerView)?.cancel()
        if (hideText) {
            recyclerView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.VISIBLE
            // A fresh manager is made on every bind, and the task below captures this exact
            // instance.
            val manager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            recyclerView.layoutManager = manager
            val texts = data.texts
            PicRightTextAdapter(mContext, texts!!.toMutableList()).let {
                it.setShowPinyin(this.showPinyin)
                recyclerView.adapter = it
                // Four or fewer sentences get no auto-scroll task.
                if (texts.size > 4) {
                    // 按阅读进度定时滚动右侧文本
                    val task = object : TimerTask() {
                        override fun run() {
                            if (percentage > 0) {
                                // TimerTask runs on the Timer's background thread, so the scroll
                                // is posted to the view's UI thread.
                                recyclerView.post {
                                    val len = texts.size
                                    val expect = (percentage * len).toInt()
                                    // Past the first sentence the target runs one ahead and is
                                    // capped at the last index: with 10 sentences, 0.35 gives
                                    // 3+1=4, 0.15 gives 1, and 0.95 gives 10, capped to 9.
                                    val position = (if (expect > 1) 1 + expect else expect).coerceAtMost(len - 1)
                                    recyclerView.smoothScrollToPosition(position)
                                    manager.scrollToPositionWithOffset(position, 3)
                                }
                            }
                        }
                    }
                    mTasks[recyclerView] = task
                    // The first run is immediate, then every 6000 ms; a Timer stopped by cancel()
                    // rejects new tasks, so cancel must follow the last bind.
                    mTimer.scheduleAtFixedRate(task, 0, 6000)
                }
            }
        }
    }
}
