/*
 * Shows each CateVo tag as a text chip in the cate_inner_item layout. A tag whose isSelect flag is
 * set gets the highlight colour and the select shape background; any other tag gets the plain
 * colour on white. A tap passes the tapped CateVo to cateItemClickListener. The listener must be
 * set before rows are bound, and this adapter never changes isSelect itself.
 */
package com.calroren.bookteller.ui.home.searchcate.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.calroren.bookteller.R
import com.calroren.bookteller.listener.CateItemClickListener
import com.calroren.bookteller.vo.catesearch.CateVo
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter

class CateItemAdapter(mContext: Activity, mDatas: List<CateVo>) : CommRyAdapter<CateVo>(mContext, mDatas) {
    var cateItemClickListener: CateItemClickListener? = null

    override fun bindData(holder: CommHolder, data: CateVo, position: Int) {
        val textView: TextView = holder.getView(R.id.name)
        textView.text = data.name
        if(data.isSelect) {
            textView.setTextColor(mContext.resources.getColor(R.color.home_select))
            textView.setBackgroundResource(R.drawable.cate_item_select_shape)
        } else {
            textView.setBackgroundResource(R.color.colorWhite)
            textView.setTextColor(mContext.resources.getColor(R.color.home_un_select))
        }

        // The click handler is attached only if a listener exists at bind time. A row bound before
        // the listener is assigned stays non-clickable until it is bound again.
        if (cateItemClickListener != null) {
            holder.itemView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    cateItemClickListener!!.result(data)
                }
            })
        }
    }

    override fun getLayoutRes(viewType: Int): Int = R.layout.cate_inner_item

}
