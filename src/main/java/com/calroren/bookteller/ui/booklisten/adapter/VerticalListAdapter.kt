/*
 * Binds book rows showing cover, title, description, audio length and a VIP badge; the base
 * adapter supplies the holder and context.
 */
package com.calroren.bookteller.ui.booklisten.adapter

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

class VerticalListAdapter(mContext: Activity?, mDatas: MutableList<BookVo>?) : CommRyAdapter<BookVo>(mContext, mDatas) {
    override fun bindData(commHolder: CommHolder, data: BookVo?, position: Int) {
        val cover = commHolder.getView<ImageView>(R.id.cover)
        // Data and its cover must be non-null, or this throws before any text is set.
        AppUtils.loadImage(mContext, data!!.cover!!, cover, 20f)
        val title = commHolder.getView<TextView>(R.id.title)
        title.text = data.title
        val desc = commHolder.getView<TextView>(R.id.desc)
        desc.text = data.description
        val time = commHolder.getView<TextView>(R.id.time)
        // audioTimeLength is shown as given, with no formatting.
        time.text = data.audioTimeLength
        val model = commHolder.getView<ImageView>(R.id.model)
        // The badge shows only when model equals the VIP code; the GONE branch is needed because
        // recycled holders may still show a badge from an earlier book.
        if(data.model == BookModel.VIP.code) {
            model.visibility = View.VISIBLE
        } else {
            model.visibility = View.GONE
        }
        commHolder.itemView.setOnClickListener {

        }
    }

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.listen_home_vetical_list_item
    }
}
