/*
 * Fills one best-seller row from a BookVo: cover, title, description, a VIP badge, a rank label
 * and a horizontal strip of tags, with a tap handler that opens the book. The rank is read from
 * the item's place in mDatas, so the list must be in rank order. Every visual state is set on both
 * branches, because rows are reused for other books.
 */
package com.calroren.bookteller.ui.home.bestsell.adapter

import android.app.Activity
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

class BestSellAdapter(mContext: Activity,
                      mDatas: List<BookVo>) : CommRyAdapter<BookVo>(mContext, mDatas) {
    /**
     * 视图数据绑定
     *
     * @param holder   数据持有者
     * @param item     数据
     * @param position 位置
     */
    override fun bindData(holder: CommHolder, item: BookVo, position: Int) {
        // cover, tags and id are unwrapped with !!, so a null in any of them throws when the row
        // binds or is tapped.
        AppUtils.loadImage(mContext, item.cover!!, holder.getView(R.id.cover), 10f)
        (holder.getView(R.id.title) as TextView).text = item.title
        (holder.getView(R.id.desc) as TextView).text = item.description
        val modelIv = holder.getView(R.id.model) as ImageView
        // Both branches are set so a reused row drops the previous book's badge.
        if (item.model == BookModel.VIP.code) modelIv.visibility = View.VISIBLE
        else modelIv.visibility = View.GONE
        val indexTv = holder.getView(R.id.index) as TextView
        // Takes the first equal entry in mDatas instead of position, so two equal books both show
        // the first one's rank.
        val index = mDatas.indexOf(item)
        // Ranks are 1-based: the first three use medal images
        var res = (index + 1).toString()

        when (index) {
            0 -> {
                res = ""
                indexTv.setBackgroundResource(R.mipmap.one)
            }
            1 -> {
                res = ""
                indexTv.setBackgroundResource(R.mipmap.two)
            }
            2 -> {
                res = ""
                indexTv.setBackgroundResource(R.mipmap.three)
            }
            else -> {
                // Ranks below ten get a leading zero: index 3 shows 04, while index 9 shows 10.
                res = if (index + 1 < 10) "0$res" else res
                // Clears a medal image left by a reused top-three row.
                indexTv.setBackgroundResource(0)
            }
        }

        indexTv.text = res

        val rvTag = holder.getView(R.id.cate_list) as RecyclerView
        // Splitting an empty string yields one empty tag, so the strip is hidden instead; "a,b"
        // gives two tags.
        val tagList = item.tags!!.split(",")
        if (item.tags!!.isNotEmpty()) rvTag.visibility = View.VISIBLE
        else rvTag.visibility = View.GONE
        // A new layout manager and TagAdapter are created on every bind.
        rvTag.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        val adapter = TagAdapter(mContext, tagList)
        rvTag.adapter = adapter

        holder.itemView.setOnClickListener {
            // The second argument is true only when series is neither null nor empty.
            JumpHelper.detail(item.id!!, !item.series.isNullOrEmpty())
        }
    }

    /**
     * 获取布局id
     *
     * @param viewType 类型视图
     * @return 布局Id
     */
    override fun getLayoutRes(viewType: Int): Int = R.layout.cate_bestsell_adapter

}
