/*
 * Binds each BookVo to a cate_newest_item row with its cover, title, description, a VIP badge and
 * a horizontal list of tags. The badge shows only when the book's model equals BookModel.VIP's
 * code. Tapping a row opens the book's detail through JumpHelper and passes whether the series is
 * non-empty.
 */
package com.calroren.bookteller.ui.home.newest.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calroren.bookteller.R
import com.calroren.bookteller.constants.BookModel
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.home.adapter.TagAdapter
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.book.BookVo
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter

class NewestAdapter(mContext: Activity, mDatas: List<BookVo>) :
    CommRyAdapter<BookVo>(mContext, mDatas) {
    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.cate_newest_item
    }

    override fun bindData(commHolder: CommHolder, data: BookVo, position: Int) {
        // A null cover throws while the row binds.
        val cover: String = data.cover!!
        AppUtils.loadImage(
            mContext, cover,
            commHolder.getView<ImageView>(
                R.id.cover
            ), 10.0f
        )
        commHolder.getView<TextView>(R.id.title).text = data.title
        commHolder.getView<TextView>(R.id.desc).text = data.description
        val model = commHolder.getView<ImageView>(R.id.model)
        if (data.model == BookModel.VIP.code) {
            model.visibility = View.VISIBLE
        } else {
            model.visibility = View.GONE
        }
        val cateRv = commHolder.getView<RecyclerView>(R.id.cate_list)
        val tags: String = data.tags!!
        val cate = tags.split(",")
        // split on an empty string gives one empty element, so this tests tags rather than cate.
        // For example, "a,b" shows two tags, and "" hides the list.
        if (tags.isNotEmpty()) {
            cateRv.visibility = View.VISIBLE
        } else {
            cateRv.visibility = View.GONE
        }
        // A new layout manager and TagAdapter are set on every bind, even when the list is hidden,
        // so a recycled row shows only this book's tags.
        cateRv.layoutManager = LinearLayoutManager(
            mContext, LinearLayoutManager.HORIZONTAL, false
        )
        val adapter = TagAdapter(mContext, cate)
        cateRv.adapter = adapter
        commHolder.itemView.setOnClickListener {
            // data.id is asserted only on a tap, so a null id throws on click, not on bind.
            JumpHelper
                .detail(data.id!!, !TextUtils.isEmpty(data.series))
        }
    }
}
