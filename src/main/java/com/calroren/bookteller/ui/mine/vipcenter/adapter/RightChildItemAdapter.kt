/*
 * Binds each BookVo into a cell of a horizontal book strip. It loads the cover with a 10f value
 * passed to AppUtils.loadImage, shows the title, and toggles a VIP badge. Tapping the cell opens
 * the book's detail page. RightItemAdapter creates this adapter for its book rows.
 */
package com.calroren.bookteller.ui.mine.vipcenter.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calroren.bookteller.R
import com.calroren.bookteller.constants.BookModel
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.book.BookVo
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter

class RightChildItemAdapter(mContext: Activity, mData: List<BookVo>) :
    CommRyAdapter<BookVo>(mContext, mData) {

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.vip_right_child_item
    }

    /**
     * cover and id must be non-null, because the !! operators throw a NullPointerException when
     * either is missing.
     */
    override fun bindData(commHolder: CommHolder, data: BookVo, position: Int) {
        AppUtils.loadImage(
            mContext,
            data.cover!!,
            commHolder.getView<View>(R.id.image) as ImageView,
            10.0f
        )
        (commHolder.getView<View>(R.id.desc) as TextView).text = data.title
        val vipTag = commHolder.getView<ImageView>(R.id.vip_tag)
        // The badge shows only when model equals BookModel.VIP.code. Both branches set visibility
        // because holders are recycled, so a badge left from an earlier VIP book would otherwise
        // remain.
        if (data.model == BookModel.VIP.code) {
            vipTag.visibility = View.VISIBLE
        } else {
            vipTag.visibility = View.GONE
        }
        // The second argument is true only when series has at least one character; a null or empty
        // series gives false.
        commHolder.itemView.setOnClickListener { JumpHelper.detail(data.id!!, data.series.isNullOrEmpty().not()) }
    }
}
