/*
 * Binds each bought book to a grid cell: a cover sized from the screen width, the title, a
 * formatted book count, and a tap that opens the book's activityUrl through App.
 */
package com.calroren.bookteller.ui.mine.bookshelf.order

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.calroren.bookteller.App
import com.calroren.bookteller.R
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.book.BookVo
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter
import com.vinsen.org.mylibrary.comm.CommUtils
import java.util.Locale

class OrderAdapter(mContext : Activity, mDatas : List<BookVo>)
    : CommRyAdapter<BookVo>(mContext, mDatas) {

    override fun getLayoutRes(viewType : Int): Int = R.layout.buyed_topic_item

    override fun bindData(holder : CommHolder, data : BookVo?, position : Int) {
        holder.getView<ImageView>(R.id.cover).run {
            // Cell width is the screen width minus three 16dp gaps, halved for two columns. For
            // example, 1080px at density 3 gives (1080 − 144) / 2 = 468, and the height is set to
            // that, times 1, so the cover is square.
            this.layoutParams.height =
                (((CommUtils.getScreenWith(mContext) - 16 * CommUtils.getDensity(mContext) * 3) / 2f) * 1f).toInt()
            AppUtils.loadImage(mContext,data!!.cover!!, this,10f)
        }
        holder.getView<TextView>(R.id.title).run {
            text = data?.title
        }
        holder.getView<TextView>(R.id.total).run {
            text = String.format(Locale.getDefault(), mContext.resources.getString(R.string.total_books), data?.total)
        }
        holder.itemView.setOnClickListener {
            App.instance().openUrl(data!!.activityUrl!!)
        }
    }
}
