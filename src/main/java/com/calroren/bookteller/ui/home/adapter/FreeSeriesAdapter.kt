/*
 * Binds each BookVo into a free_item cell with its cover and title, and makes a tap open the book
 * detail by id.
 */
package com.calroren.bookteller.ui.home.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.calroren.bookteller.R
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.book.BookVo
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter

class FreeSeriesAdapter(
    context: Activity,
    data: List<BookVo>
) : CommRyAdapter<BookVo>(context, data) {
    override fun bindData(commHolder: CommHolder, data: BookVo, position: Int) {
        val image = commHolder.getView<ImageView>(R.id.image)
        // cover must be non-null, or the !! throws before the title or click listener is set.
        AppUtils.loadImage(mContext, data.cover!!, image, 15f)
        val title = commHolder.getView<TextView>(R.id.title)
        title.text = data.title
        commHolder.itemView.setOnClickListener {
            // The series flag is true only when series is neither null nor empty.
            JumpHelper.detail(
                data.id!!,
                if (data.series.isNullOrEmpty()) false else true
            )
        }
    }

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.free_item
    }
}
