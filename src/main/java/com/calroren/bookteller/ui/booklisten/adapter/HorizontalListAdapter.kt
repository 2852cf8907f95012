/*
 * Binds each BookVo into a horizontal list item, which ListenHomeAdapter uses for its
 * HorizontalList rows. Each item shows the cover with a 20F corner value, the title, and a model
 * badge that is visible only for VIP books.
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

class HorizontalListAdapter(mContext: Activity?, mDatas: List<BookVo>?) :
    CommRyAdapter<BookVo>(mContext, mDatas) {
    override fun getLayoutRes(viewType: Int) = R.layout.horizontal_list_item

    override fun bindData(commHolder: CommHolder, data: BookVo?, position: Int) {
        // Both data and its cover must be non-null, or the !! throws while binding.
        AppUtils.loadImage(mContext, data!!.cover!!, commHolder.getView<ImageView>(R.id.cover), 20F)
        val title = commHolder.getView<TextView>(R.id.title)
        title.text = data.title
        val model = commHolder.getView<ImageView>(R.id.model)
        // The GONE branch is needed because holders are recycled, and a badge made visible for an
        // earlier VIP book would otherwise stay on.
        if (data.model == BookModel.VIP.code) {
            model.visibility = View.VISIBLE
        } else {
            model.visibility = View.GONE
        }

        commHolder.itemView.setOnClickListener { }
    }
}
