/*
 * Binds one entry in a three-column grid of cards showing a cover, a VIP badge and a title. Type 1
 * entries also show a count line, and tapping one opens its activityUrl. Tapping any other entry
 * opens the book detail by id. Visibility is set in both branches, so recycled views never keep a
 * badge or count line from an earlier entry.
 */
package com.calroren.bookteller.ui.home.search.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calroren.bookteller.App
import com.calroren.bookteller.R
import com.calroren.bookteller.constants.BookModel
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.book.BookVo
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter
import com.vinsen.org.mylibrary.comm.CommUtils
import java.util.Locale

class SearchContentAdapter(
    mContext: Activity?,
    mDatas: MutableList<BookVo>?
) : CommRyAdapter<BookVo>(mContext, mDatas) {
    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.search_content_item
    }

    override fun bindData(holder: CommHolder, data: BookVo?, position: Int) {
        holder.getView<ImageView>(R.id.cover).run {
            // A missing cover or a null entry throws at these assertions.
            AppUtils.loadImage(mContext, data!!.cover!!, this, 10f)
            // Three covers per row, with 64dp of total horizontal spacing
            val width: Float =
                (CommUtils.getScreenWith(mContext) - 64 * CommUtils.getDensity(mContext)) / 3
            // Only the height is set, from the column width. For example, a 1080px screen at
            // density 3 gives (1080 − 192) / 3 = 296px.
            this.layoutParams.height = width.toInt()
        }
        holder.getView<ImageView>(R.id.model).run {
            // The badge shows only when model equals the VIP code.
            if (data!!.model == BookModel.VIP.code)
                this.visibility = View.VISIBLE
            else {
                this.visibility = View.GONE
            }
        }
        (holder.getView<View>(R.id.title) as TextView).text = data!!.title
        holder.getView<TextView>(R.id.topic_total).run {
            // The count text comes from the total_books format string filled with activityTotal.
            if (data.type == 1) {
                this.visibility = View.VISIBLE
                this.text = String.format(
                    Locale.getDefault(),
                    mContext.resources.getString(R.string.total_books),
                    data.activityTotal
                )
            } else {
                this.visibility = View.GONE
            }
        }
        // The listener captures this entry. Type 1 entries need a non-null activityUrl, and all
        // others need a non-null id, or the tap throws.
        holder.itemView.setOnClickListener {
            if (data.type == 1) {
                App.instance().openUrl(data.activityUrl!!)
            } else {
                JumpHelper.detail(data.id!!, false)
            }
        }
    }
}
