/*
 * Drives the VIP rights list, where each VipRightsVo's own type field picks one of four layouts.
 * These are a tappable entry row, a nested four-column grid, a book row with icon, status and a
 * horizontal book strip, or a plain title. getItemViewType reads that field, getLayoutRes maps it
 * to a layout, and bindData branches on the same value, so all three must agree. Grid and book
 * rows build fresh child adapters on every bind.
 */
package com.calroren.bookteller.ui.mine.vipcenter.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.App
import com.calroren.bookteller.R
import com.calroren.bookteller.ui.mine.vipcenter.VipRightItemType
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.vipcenter.VipRightsVo
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter

class RightItemAdapter(mContext: Activity, mData: List<VipRightsVo>) :
    CommRyAdapter<VipRightsVo>(mContext, mData) {

    override fun getLayoutRes(viewType: Int): Int {
        // Any type other than the three matched values, including unknown ones, falls through to
        // the title layout.
        return if (viewType == VipRightItemType.Button.type) {
            R.layout.vip_centert_right_item_enter
        } else if (viewType == VipRightItemType.Grid.type) {
            R.layout.vip_center_right_grid_item
        } else if (viewType == VipRightItemType.BookWithIconAndTitle.type) {
            R.layout.vip_right_item
        } else {
            R.layout.vip_center_title_item
        }
    }

    override fun bindData(commHolder: CommHolder, data: VipRightsVo, position: Int) {
        // The type comes from the item itself, so it is the same value that chose the inflated
        // layout.
        val itemViewType = getItemViewType(position)
        if (itemViewType == VipRightItemType.Button.type) {
            commHolder.getView<TextView>(R.id.title).text = data.name
            commHolder.getView<TextView>(R.id.end_title).text = data.remark

            commHolder.itemView.setOnClickListener {
                // A tap does nothing when jumpPage is null or empty.
                if (!data.jumpPage.isNullOrEmpty()) {
                    App.instance().openUrl(data.jumpPage!!)
                }
            }

        } else if (itemViewType == VipRightItemType.Grid.type) {
            val recyclerView = commHolder.getView<RecyclerView>(R.id.recycler_view)
            // A new four-column manager and adapter are set on every bind, replacing whatever a
            // recycled holder carried.
            recyclerView.layoutManager = GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false)
            recyclerView.adapter = VipRightGridAdapter(mContext, data.childList)

        } else if (itemViewType == VipRightItemType.BookWithIconAndTitle.type) {
            val icon = commHolder.getView<ImageView>(R.id.icon)
            AppUtils.loadImage(mContext, data.imgUrl, icon, 10.0f)

            commHolder.getView<TextView>(R.id.title).text = data.name

            val status = commHolder.getView<TextView>(R.id.status)

            // Only the visibility of the status view depends on data.status; its text is not set
            // here.
            if (TextUtils.isEmpty(data.status)) {
                status.visibility = View.GONE
            } else {
                status.visibility = View.VISIBLE
            }

            val childList = commHolder.getView<RecyclerView>(R.id.right_child_list)

            // A null or empty bookList hides the strip entirely, so no child adapter is built for
            // it.
            if (data.bookList.isNullOrEmpty()) {
                childList.visibility = View.GONE

            } else {
                childList.visibility = View.VISIBLE

                childList.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                childList.adapter = RightChildItemAdapter(mContext, data.bookList!!.toList())

            }
        } else {
            commHolder.getView<TextView>(R.id.title).text = data.name
        }
    }

    /**
     * The view type is read straight from the item at that position in the base class's mDatas.
     */
    override fun getItemViewType(position: Int): Int {
        return mDatas[position].type
    }
}
