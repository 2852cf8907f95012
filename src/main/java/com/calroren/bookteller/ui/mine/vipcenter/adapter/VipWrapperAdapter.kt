/*
 * Renders the member center as a multi-type list of VipEntityWrapper sections, where each
 * wrapper's type picks both the layout and the binding branch: 1 is a horizontal product list with
 * the open button and agreement links, 2 is a vertical rights list, and 3 holds the
 * customer-service contacts. Product taps update the VipProductVo recommend flags here and are
 * then passed on to the host's onItemClick.
 */
package com.calroren.bookteller.ui.mine.vipcenter.adapter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calroren.bookteller.R
import com.calroren.bookteller.vo.vipcenter.VipEntityWrapper
import com.calroren.bookteller.vo.vipcenter.VipProductVo
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter
import com.vinsen.org.mylibrary.comm.CommUtils
import com.vinsen.org.mylibrary.comm.OnRyClickListener

class VipWrapperAdapter(mContext: Activity, mDatas: List<VipEntityWrapper>) :
    CommRyAdapter<VipEntityWrapper>(mContext, mDatas) {

    /**
     * Section types stored in VipEntityWrapper.type; bindData matches them by their literal values
     * 1, 2 and 3.
     */
    companion object {
        const val vipProductItem = 0x1
        const val vipRightItem = 0x2
        const val vipTipItem = 0x3
    }

    /**
     * Attached to the open_vip button only when a product section binds, so set it before binding.
     */
    var openListener: View.OnClickListener? = null

    /**
     * Receives product taps after the recommend flags are updated; it has to be set before any
     * product is tapped.
     */
    var onItemClick: OnRyClickListener<VipProductVo>? = null

    override fun bindData(commHolder: CommHolder, data: VipEntityWrapper, position: Int) {

        when (getItemViewType(position)) {
            1 -> {
                val vipItems = commHolder.getView<RecyclerView>(R.id.vip_items)
                // A new layout manager and nested VipItemAdapter are created on every bind, so the
                // nested list reflects the current data.vips.
                vipItems.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                val adapter = VipItemAdapter(mContext!!, data.vips)
                vipItems.adapter = adapter
                adapter.onItemClick = (object : OnRyClickListener<VipProductVo> {
                    override fun onClick(itemView: View?, vo: VipProductVo, i: Int) {
                        // Single selection: every recommend flag is cleared before the tapped one
                        // is set, so with three products, tapping index 2 leaves only index 2
                        // recommended.
                        data.vips.forEach {
                            it.recommend = false
                        }

                        vo.recommend = true

                        onItemClick?.let {
                            it.onClick(itemView, vo, i)
                        } ?: run {
                            throw java.lang.NullPointerException()
                        }
                        // Redraw the whole nested list because both the previously recommended
                        // items and the tapped one changed.
                        adapter.notifyDataSetChanged()
                    }
                })

                commHolder.getView<Button>(R.id.open_vip).setOnClickListener(openListener)
                commHolder.getView<TextView>(R.id.vip_scheme).setOnClickListener(VipSchemeClickListener)
                commHolder.getView<TextView>(R.id.user_private_scheme).setOnClickListener(UserPrivateSchemeClickListener)

            }
            2 -> {
                commHolder.getView<RecyclerView>(R.id.right_items).apply {
                    layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                    adapter = RightItemAdapter(mContext, data.rights)
                }
            }

            3 -> {
                commHolder.getView<View>(R.id.kefu_wx).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Copies the bk_kf_wechat string to the clipboard, then launches the
                        // messaging app by its package name.
                        CommUtils.copyToClipboard(mContext!!, mContext.resources.getString(R.string.bk_kf_wechat))
                        CommUtils.openApp(mContext!!, "com.tencent.mm")
                    }
                })
                commHolder.getView<View>(R.id.kf_dh).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // ACTION_DIAL only opens the dialer with the cp_phone_num number filled
                        // in; the user still places the call.
                        val intent = Intent(Intent.ACTION_DIAL)
                        // 创建一个意图对象，这里的意图是打电话，对应的动作是Intent.ACTION_DIAL
                        val data = Uri.parse("tel:" + mContext.resources.getString(R.string.cp_phone_num))
                        // 设置打电话的号码
                        intent.setData(data)
                        mContext.startActivity(intent)
                    }
                })
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        return mDatas[position].type
    }

    /**
     * Any view type other than 1 or 2, including 3, falls back to the bottom layout.
     */
    override fun getLayoutRes(viewType: Int): Int {
        return when (viewType) {
            vipProductItem -> R.layout.vip_wrapper_product_item
            vipRightItem -> R.layout.vip_wrapper_right_item
            else -> R.layout.vip_bottom_item
        }
    }
}
