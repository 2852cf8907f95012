/*
 * Binds MineItemVo entries to cells of the profile grid. Each item's type field is both its view
 * type and the key for its layout and its span width. bindData sets the icon from a local resource
 * or an image URL, fills the title and description where the type uses them, and puts the VIP end
 * date into VIP items. Clicking a question-type cell opens dialogs; clicking any other cell opens
 * the item's path, or the login screen first if the item needs login.
 */
package com.calroren.bookteller.ui.mine

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.App
import com.calroren.bookteller.R
import com.calroren.bookteller.dialog.CommDialog
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.listener.StringResListener
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.user.MineItemVo
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter

class MineItemAdapter(mContext: Activity, mData: ArrayList<MineItemVo>) : CommRyAdapter<MineItemVo>(mContext, mData) {
    /**
     * Item type codes. getLayoutRes sends any code not listed here to the banner layout.
     */
    companion object {
        const val item_normal = 1
        const val item_with_question = 3
        const val item_buy_collect_download_look = 5
        const val item_no_desc = 4
        const val item_banner = 2
    }

    /**
     * Set by the fragment from user info. When it is null or empty, VIP items keep their own
     * description.
     */
    var vipEndDate: String? = null

    override fun bindData(holder: CommHolder, item: MineItemVo, position: Int) {
        if (item.isLocal) {
            AppUtils.loadLocal(mContext, holder.getView(R.id.icon), item.localRes)
        } else {
            AppUtils.loadImage(mContext,item.imageUrl, holder.getView(R.id.icon))
        }
        // Every type except banner gets a title; every type except banner and shortcut gets a
        // description.
        if (item.type != item_banner) {
            holder.getView<TextView>(R.id.title).text = item.title
        }

        if (item.type != item_banner && item.type != item_buy_collect_download_look) {
            holder.getView<TextView>(R.id.desc).text = item.description
        }

        // Runs after the description is set, so a non-empty end date replaces it for VIP items.
        if (item.isVipItem) {
            if (!vipEndDate.isNullOrEmpty()) {
                holder.getView<TextView>(R.id.desc).text = vipEndDate
            }
        }
        if (getItemViewType(position) == item_with_question) {
            // Captured so the result of the eye-protection dialog is written into this cell's
            // description.
            val desc = holder.getView<TextView>(R.id.desc)
            holder.getView<View>(R.id.question).setOnClickListener {
                CommDialog.newDailog(mContext).know(mContext.resources.getString(R.string.protect_eye_tips))
            }
            holder.itemView.setOnClickListener {
                CommDialog.newDailog(mContext).protectEyeSet(object : StringResListener {
                    override fun result(result: String) {
                        desc.text = result
                    }
                })
            }
        } else {
            holder.itemView.setOnClickListener {
                // Items flagged isLogin redirect to login while the user is logged out; otherwise
                // the item's path is opened.
                if (item.isLogin && !AppUtils.isLogin()) {
                    JumpHelper.login()
                } else {
                    App.instance().openUrl(item.path)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The view type comes straight from the data, so stored type values must match the
        // constants above.
        return mDatas[position].type
    }

    override fun getLayoutRes(viewType: Int): Int {
        return when (viewType) {
            item_normal -> {
                R.layout.mine_item_normal
            }
            item_with_question -> {
                R.layout.mine_item_with_question
            }
            item_no_desc -> {
                R.layout.mine_item_nodesc
            }
            item_buy_collect_download_look -> {
                R.layout.mine_order_collect_history_item
            }
            else -> {
                R.layout.mine_item_banner
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            // The span lookup is installed only if the layout manager is already a
            // GridLayoutManager at attach time. For example, types 1,5,5,5,5,3 give a full row,
            // then four shortcuts side by side, then another full row.
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (mDatas[position].type == item_buy_collect_download_look) {
                        1
                    } else {
                        4
                    }
                }
            }
        }
    }
}
