/*
 * Shows each ThrowScreenVo as a list row with its title and passes row taps to an optional click
 * listener.
 */
package com.calroren.bookteller.dialog.throw_screen

import android.app.Activity
import android.widget.TextView
import com.calroren.bookteller.R
import com.calroren.bookteller.vo.throwscreen.ThrowScreenVo
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter
import com.vinsen.org.mylibrary.comm.OnRyClickListener

class ThrowScreenAdapter(mContext: Activity, mDatas: List<ThrowScreenVo>) : CommRyAdapter<ThrowScreenVo>(mContext, mDatas) {

    /**
     * Can be set after construction; while it is null, taps do nothing.
     */
    var onItemClickListener: OnRyClickListener<ThrowScreenVo>? = null

    override fun bindData(holder: CommHolder?, data: ThrowScreenVo?, position: Int) {
        holder!!.getView<TextView>(R.id.name).text = data!!.title
        // The listener is read when the tap happens, so setting it later still affects rows that
        // are already bound.
        holder.itemView.setOnClickListener({ v ->
            onItemClickListener?.onClick(v, data, position)
        })
    }

    override fun getLayoutRes(viewType: Int): Int {
        // Every row uses this layout, whatever the view type.
        return R.layout.throw_screen_item_normal
    }
}
