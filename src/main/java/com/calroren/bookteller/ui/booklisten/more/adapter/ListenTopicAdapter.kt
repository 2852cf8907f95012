/*
 * RecyclerView adapter over SeriesWrapper rows, where each row's type selects either a header
 * layout (title, book count, expandable description) or a book row. A book row sizes its cover as
 * a square and shows a playing overlay and pause icon only when MediaPlayerHelper reports that
 * book is playing. Tapping the play icon builds a playlist from every normal row and starts this
 * book, and tapping the row opens the book's listen detail. The overlay is updated only on rebind,
 * and the owning activity triggers that rebind.
 */
package com.calroren.bookteller.ui.booklisten.more.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.calroren.bookteller.R
import com.calroren.bookteller.ui.detail.picdetail.MediaPlayerHelper
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.view.ExpandableTextView
import com.calroren.bookteller.vo.book.BookVo
import com.calroren.bookteller.vo.series.SeriesWrapper
import com.calroren.bookteller.helper.JumpHelper
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter

class ListenTopicAdapter(mContext: Activity, mDatas: MutableList<SeriesWrapper>) : CommRyAdapter<SeriesWrapper>(mContext, mDatas) {
    companion object {
        /**
         * These view-type values are compared with SeriesWrapper.type; a row of any type other
         * than header is laid out and bound as a book row.
         */
        val header = 1
        val normal = 2
    }

    override fun bindData(commHolder: CommHolder, data: SeriesWrapper, position: Int) {
        if (getItemViewType(position) == header) {
            commHolder.getView<TextView>(R.id.title).text = data.title
            commHolder.getView<TextView>(R.id.book_num).text = data.bookNum
            commHolder.getView<ExpandableTextView>(R.id.book_desc).text = data.desc
        } else {
            val bookVo = data.bookVo!!
            val headImg = commHolder.getView<ImageView>(R.id.cover)
            val playImg = commHolder.getView<ImageView>(R.id.play_icon)

            AppUtils.loadImage(mContext, bookVo.cover!!, headImg, 10f)
            val statusLayout = commHolder.getView<View>(R.id.status_layout)
            val status = commHolder.getView<ImageView>(R.id.status)
            // Fits four covers across after 50 density units of total margin; for example, a
            // 1080px screen at density 3 gives (1080 - 150) / 4 = 232px.
            val widthHeight = ((screenWidth - 50 * density) / 4).toInt()
            headImg.layoutParams.width = widthHeight
            headImg.layoutParams.height = widthHeight
            statusLayout.layoutParams.width = widthHeight
            statusLayout.layoutParams.height = widthHeight
            // The overlay appears only when the player's book id equals this row's id and the
            // player reports it is playing.
            if (MediaPlayerHelper.bookId == bookVo.bookId && MediaPlayerHelper.isPlaying == true) {
                statusLayout.visibility = View.VISIBLE
                AppUtils.loadLocal(mContext, status, R.drawable.listen_playing)
                playImg.setImageResource(R.mipmap.listen_play_pause)
            } else {
                statusLayout.visibility = View.GONE
                playImg.setImageResource(R.mipmap.listen_playing)
            }
            playImg.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    MediaPlayerHelper.currentBook = bookVo
                    // The playlist keeps the list order and takes only rows of type normal, so
                    // header rows are left out.
                    var list = arrayListOf<BookVo>()
                    mDatas.forEach { wrapper : SeriesWrapper ->
                        if (wrapper.type == normal) {
                            list.add(wrapper.bookVo!!)
                        }
                    }
                    MediaPlayerHelper.setPlayList(list)
                    MediaPlayerHelper.play(bookVo.bookId, bookVo.audioUrl, 0)
                }
            })

            commHolder.getView<TextView>(R.id.title).text = bookVo.title
            commHolder.getView<TextView>(R.id.time).text = bookVo.audioTimeLength
            commHolder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    JumpHelper.listenDetail(bookVo.bookId!!)
                }
            })
        }
    }

    /**
     * The type comes straight from the data, so getLayoutRes and bindData branch on the same value
     * for each position.
     */
    override fun getItemViewType(position: Int): Int {
        return mDatas[position].type
    }

    override fun getLayoutRes(viewType: Int): Int {
        if (viewType == header) {
            return R.layout.series_header_item
        } else {
            return R.layout.listen_topic_item
        }
    }
}
