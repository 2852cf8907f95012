/*
 * Adapts ListenProtectVo rows for a RecyclerView, choosing the header, item or bottom layout from
 * each row's type. bindData fills the title and colours it, accenting the Item row whose time
 * equals the saved listenBookProtectTimeItem value, then sends row clicks to onItemClickListener.
 */
package com.calroren.bookteller.dialog.adapter

import android.app.Activity
import android.widget.TextView

import com.calroren.bookteller.R
import com.calroren.bookteller.vo.listen.ListenProtectVo
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter
import com.vinsen.org.mylibrary.comm.OnRyClickListener
import com.vinsen.org.mylibrary.comm.PreUtils

class ListenBookProtectAdapter(mContext: Activity, mDatas: List<ListenProtectVo>) :
    CommRyAdapter<ListenProtectVo>(mContext, mDatas) {

    /**
     * Types outside 0 to 2 fall back to the empty item layout.
     */
    override fun getLayoutRes(viewType: Int): Int {
        return when (viewType) {
            ListenProtectType.Header.type -> {
                R.layout.listen_book_protect_title
            }
            ListenProtectType.Item.type -> {
                R.layout.listen_book_protect_item
            }
            ListenProtectType.Bottom.type -> {
                R.layout.listen_book_protect_bottom
            }
            else -> {
                R.layout.app_empty_item
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return mDatas[position].type
    }

    override fun bindData(commHolder: CommHolder, data: ListenProtectVo, position: Int) {
        val title = commHolder.getView(R.id.title) as TextView
        title.text = data.title
        // With nothing saved the default 0 is compared, so an Item row of time 0 would be
        // accented.
        if (PreUtils.getInt("listenBookProtectTimeItem", 0 )==data.time&&data.type==ListenProtectType.Item.type){
            title.setTextColor(mContext.resources.getColor(R.color.colorAccent))
        }else if (data.type==ListenProtectType.Bottom.type){
            title.setTextColor(mContext.resources.getColor(R.color.colorWhite))
        }else{
            title.setTextColor(mContext.resources.getColor(R.color.comm_text_color))
        }
        // The listener is read at click time, so it may be set after binding; while it is null,
        // clicks do nothing.
        commHolder.itemView.setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener!!.onClick(it, data, position)
            }
        }
    }

    var onItemClickListener: OnRyClickListener<ListenProtectVo>? = null
}
