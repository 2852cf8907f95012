/*
 * Shows each saved search string as a text cell and forwards taps, with the string and its
 * position, to onItemClick.
 */
package com.calroren.bookteller.ui.home.search.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.calroren.bookteller.R
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter
import com.vinsen.org.mylibrary.comm.OnRyClickListener

class SearchHistoryAdapter(
    mContext: Activity?,
    mDatas: MutableList<String>?
) : CommRyAdapter<String>(mContext, mDatas) {
    /**
     * A tap asserts this is non-null, so leaving it unset makes taps throw.
     */
    var onItemClick: OnRyClickListener<String>? = null
    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.search_history_content_item
    }

    override fun bindData(commHolder: CommHolder, data: String?, position: Int) {
        (commHolder.getView<View>(R.id.text) as TextView).text = data
        commHolder.itemView.setOnClickListener {
            onItemClick!!.onClick(it, data, position)
        }
    }
}
