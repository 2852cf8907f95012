/*
 * Renders a mixed list of CateSearchWrapper entries, using each entry's type to pick the row. A
 * category row shows a header plus a nested flexbox list of that category's tags. A result row is
 * one book cover cell in the grid. Clicks in a category row rewrite the CateVo isSelect flags and
 * then report the parent category through cateItemClickListener. Reloading results is left to
 * whoever receives that callback. When the host uses a GridLayoutManager, onAttachedToRecyclerView
 * makes category rows span the full width.
 */
package com.calroren.bookteller.ui.home.searchcate.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.R
import com.calroren.bookteller.constants.BookModel
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.listener.CateItemClickListener
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.catesearch.CateSearchWrapper
import com.calroren.bookteller.vo.catesearch.CateVo
import com.calroren.bookteller.vo.catesearch.SearchResultVo
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter
import com.vinsen.org.mylibrary.comm.CommUtils

class CateSearchAdapter(mContext: Activity, mDatas: List<CateSearchWrapper>) :
    CommRyAdapter<CateSearchWrapper>(mContext, mDatas) {

    var cateItemClickListener: CateItemClickListener? = null

    /**
     * getItemViewType returns the wrapper's type, so only the bean that matches the type is read.
     * A null bean makes the row render nothing.
     */
    override fun bindData(commHolder: CommHolder, data: CateSearchWrapper, position: Int) {
        if (getItemViewType(position) == item_cate) {
            renderCate(commHolder, data.cateBean)
        } else {
            renderResult(commHolder, data.bookBean)
        }
    }

    private fun renderCate(holder: CommHolder, item: CateVo?) {
        if (item == null) return

        val textView = holder.getView<TextView>(R.id.cate)
        textView.text = item.name
        if (item.isSelect) {
            textView.setTextColor(mContext.resources.getColor(R.color.home_select))
            textView.setBackgroundResource(R.drawable.cate_item_select_shape)
        } else {
            textView.setBackgroundResource(R.color.colorWhite)
            textView.setTextColor(mContext.resources.getColor(R.color.home_un_select))
        }

        // A new FlexboxLayoutManager and CateItemAdapter are built on every bind, so a recycled
        // row never keeps the tags of a category it showed before.
        val recyclerView = holder.getView<RecyclerView>(R.id.cate_list)
        val layoutManager = FlexboxLayoutManager(mContext)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.FLEX_START
        recyclerView.layoutManager = layoutManager
        // Category rows must carry a non-null tagVOS; a null list throws here.
        val dataList = item.tagVOS!!

        val adapter = CateItemAdapter(mContext, dataList)
        // Tapping a tag clears the category's own flag and every sibling tag, then marks only the
        // tapped tag, so one tag is the selection within this category. Flags in other categories
        // are left as they are.
        adapter.cateItemClickListener = object : CateItemClickListener {
            override fun result(cateVo: CateVo) {
                item.isSelect = false
                item.tagVOS!!.forEach {
                    it.isSelect = false
                }
                cateVo.isSelect = true

                if (cateItemClickListener != null) cateItemClickListener?.result(item)
            }

        }

        // Tapping the category header selects the category itself and clears all its tags. This is
        // the "whole category" choice, as opposed to picking a single tag.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                item.isSelect = true
                item.tagVOS!!.forEach {
                    it.isSelect = false
                }
                if (cateItemClickListener != null) cateItemClickListener?.result(item)
            }

        })

        // These flag changes only show up in colours once the rows are bound again.
        recyclerView.adapter = adapter
    }

    private fun renderResult(holder: CommHolder, item: SearchResultVo?) {
        if (item == null) return

        val imageView = holder.getView<ImageView>(R.id.cover)
        AppUtils.loadImage(mContext, item.cover, imageView, 9f)

        // The width is the screen width minus 32dp on each side, split into three columns. For
        // example, a 1080px screen at density 3 gives (1080 − 192) / 3 = 296px, and that value is
        // used as the cover height.
        var width =
            (CommUtils.getScreenWith(mContext) - 32 * 2 * CommUtils.getDensity(mContext)) / 3
        imageView.layoutParams.height = width.toInt()

        holder.getView<TextView>(R.id.title).text = item.title

        val model = holder.getView<ImageView>(R.id.model)
        // The VIP badge appears only when the book's model equals BookModel.VIP.code; any other
        // value hides it and frees its space.
        if (item.model == BookModel.VIP.code) {
            model.visibility = View.VISIBLE
        } else {
            model.visibility = View.GONE
        }

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The second argument is true only for a non-empty series; a null series counts as
                // empty.
                JumpHelper.detail(item.id, item.series.orEmpty().isNotEmpty())
            }
        })
    }

    /**
     * Any type value other than item_cate is bound with renderResult and gets the result layout.
     */
    override fun getItemViewType(position: Int): Int {
        return mDatas[position].type
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            // Results fill one column each; category rows span the whole width
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(pos: Int): Int {
                    return when (mDatas[pos].type) {
                        item_result -> 1
                        else -> 3
                    }
                }
            }
        }
    }

    /**
     * Every view type other than item_cate falls back to the result layout.
     */
    override fun getLayoutRes(viewType: Int): Int {
        if (viewType == item_cate) return R.layout.cate_search_item
        return R.layout.cate_result_item_layout
    }

    companion object {
        /**
         * These values are both the wrapper's type field and the RecyclerView view types, so the
         * two must stay the same.
         */
        const val item_cate = 1
        const val item_result = 2
    }
}
