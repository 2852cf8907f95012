/*
 * Binds each book to one grid cell. It loads the cover, sizes its height from the screen width and
 * the column count, sets the title and shows a VIP badge for VIP books. A tap opens the book's
 * detail through JumpHelper.
 */
package com.calroren.bookteller.ui.home.more.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.calroren.bookteller.R
import com.calroren.bookteller.constants.BookModel
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.book.BookVo
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter
import com.vinsen.org.mylibrary.comm.CommUtils

import com.calroren.bookteller.helper.JumpHelper

class MoreItemAdapter(mContext: Activity, mData: List<BookVo>, var count: Int) :
    CommRyAdapter<BookVo>(mContext, mData) {
    override fun bindData(commHolder: CommHolder, data: BookVo, position: Int) {
        val coverView = commHolder.getView<ImageView>(R.id.cover)
        // The assertion throws for a book without a cover.
        AppUtils.loadImage(mContext, data.cover!!, coverView, 20.0f)
        val layoutParams = coverView.layoutParams
        // Cover width: screen width minus 16dp gaps around each column, split evenly
        val w =
            (CommUtils.getScreenWith(mContext) - 16 * CommUtils.getDensity(mContext) * (count + 1)) / count
        // For example, a 1080px screen at density 3 with count 3 gives (1080 - 16·3·4) / 3 =
        // 296px, so the cover is as tall as one column is wide.
        layoutParams.height = w.toInt()

        val titleView = commHolder.getView<TextView>(R.id.title)
        titleView.text = data.title

        val modelView = commHolder.getView<ImageView>(R.id.model)
        // The badge is shown only on an exact match with the VIP code; any other value, null
        // included, hides it.
        if (data.model == BookModel.VIP.code) {
            modelView.visibility = View.VISIBLE
        } else {
            modelView.visibility = View.GONE
        }

        commHolder.itemView.setOnClickListener {
            // The second argument is true only when series is non-null and non-empty. The
            // assertion throws for a book without an id.
            JumpHelper.detail(data.id!!, !data.series.isNullOrEmpty())
        }
    }

    override fun getLayoutRes(viewType: Int): Int = R.layout.more_books_item
}
