/*
 * Shows a list of strings as tags. Each string is written into the tag TextView of its own
 * series_tag_item row, with no click handling.
 */
package com.calroren.bookteller.ui.home.adapter

import android.app.Activity
import android.widget.TextView
import com.calroren.bookteller.R
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter

class TagAdapter(mContext: Activity, mDatas: List<String>) : CommRyAdapter<String>(mContext, mDatas) {
    override fun bindData(holder: CommHolder, data: String, position: Int) {
        holder.getView<TextView>(R.id.tag).text = data
    }

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.series_tag_item

    }
}
