/*
 * Shows recommended books as square tiles and marks the one whose bookId matches playingBookId
 * with a play or pause indicator. The caller sets playingBookId and onItemClickListener, and both
 * are read only while rows bind or are tapped.
 */
package com.calroren.bookteller.ui.booklisten.detail.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.calroren.bookteller.R
import com.calroren.bookteller.ui.detail.picdetail.MediaPlayerHelper
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.book.BookVo
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter
import com.vinsen.org.mylibrary.comm.OnRyClickListener

/**
 * 详情页的推荐
 */
class ListenDetailRecommendAdapter(mContext: Activity?, mDatas: MutableList<BookVo>?) : CommRyAdapter<BookVo>(mContext, mDatas) {
    /**
     * This must be set before a non-playing tile is tapped, or the click throws.
     */
    var onItemClickListener: OnRyClickListener<BookVo>? = null
    /**
     * This is only read during binding, so a change appears once rows are rebound.
     */
    var playingBookId: String? = null

    override fun bindData(commHolder: CommHolder?, data: BookVo?, position: Int) {
        val cover = commHolder!!.getView<ImageView>(R.id.cover)
        AppUtils.loadImage(mContext, data!!.cover!!, cover, 10f)
        val statusLayout = commHolder.getView<View>(R.id.status_layout)
        val status = commHolder.getView<ImageView>(R.id.status)
        // Sizes four square tiles per row after 50 dp of spacing, for example (1080 - 150) / 4 =
        // 232 px at density 3.
        val width = (screenWidth - 50 * density) / 4
        cover.layoutParams.width = width.toInt()
        cover.layoutParams.height = width.toInt()
        statusLayout.layoutParams.width = width.toInt()
        statusLayout.layoutParams.height = width.toInt()
        // The GONE branch resets recycled holders that showed an indicator for another book.
        if (playingBookId == data.bookId) {
            statusLayout.visibility = View.VISIBLE
            //播放、暂停动画
            if (MediaPlayerHelper.isPlaying) {
                AppUtils.loadLocal(mContext, status, R.drawable.listen_playing)
            } else {
                AppUtils.loadLocal(mContext, status, R.mipmap.playing_status_pause)
            }
        } else {
            statusLayout.visibility = View.GONE
        }

        commHolder.itemView.setOnClickListener { v: View ->
            if (playingBookId != data.bookId) {
                onItemClickListener!!.onClick(v, data, position)
            }
        }
    }

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.listen_detail_recommend_item
    }
}
