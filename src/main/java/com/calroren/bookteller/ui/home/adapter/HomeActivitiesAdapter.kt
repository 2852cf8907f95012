/*
 * Builds the home screen's list of activity sections from ActivitiesVo items, where each item's
 * type number picks both its layout and its branch in bindData. getItemViewType returns that type,
 * getLayoutRes maps it to a layout, and bindData fills the matching views. Sections with a nested
 * list get a new layout manager and child adapter on every bind. Banner and picture sections size
 * their image from the screen width. Any other type number gets the empty item layout, and
 * bindData leaves it unbound.
 */
package com.calroren.bookteller.ui.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.App
import com.calroren.bookteller.R
import com.calroren.bookteller.constants.BookModel
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.home.ActivitiesVo
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter

class HomeActivitiesAdapter(context: AppCompatActivity, data: ArrayList<ActivitiesVo>) : CommRyAdapter<ActivitiesVo>(context, data) {
    /**
     * Section type codes compared with ActivitiesVo.type. banner and banerH5 share one layout and
     * differ only in where a tap leads.
     */
    private val banner = 1
    private val series = 2
    private val freeTime = 3
    private val moreSingleImage = 4
    private val recommend = 5
    private val topic = 6
    private val banerH5 = 8

    override fun bindData(holder: CommHolder, data: ActivitiesVo, position: Int) {
        val viewType: Int = getItemViewType(position)
        // These five section kinds share a header of icon, title and "more" link, which is filled
        // before the branch for the type.
        if (viewType == series || viewType == freeTime || viewType == moreSingleImage
                || viewType == recommend || viewType == topic) {
            AppUtils.loadImage(mContext, data.iconImg, holder.getView(R.id.activity_icon), 15f)
            val title: TextView = holder.getView(R.id.activity_title)
            title.text = data.title
            // A tap on "more" passes the section id and title to JumpHelper.more.
            holder.getView<View>(R.id.activity_more).setOnClickListener { JumpHelper.more(data.id, data.title!!) }
        }
        if (viewType == banner) {
            val ivBaner: ImageView = holder.getView(com.calroren.bookteller.R.id.image)
            // The height is 4/9 of the screen width less 16 units of margin per side scaled by
            // density. For example, with width 1080 and density 3 this is (1080 - 96) * 4 / 9 =
            // 437.33, which toInt truncates to 437.
            ivBaner.layoutParams.height = ((screenWidth - 16 * 2 * density) * 4 / 9).toInt()
            AppUtils.loadImage(mContext, data.cover!!, ivBaner, 20f)
            holder.itemView.setOnClickListener(View.OnClickListener {
                // A tap on the whole banner opens the series with this section's id.
                JumpHelper.series(data.id)
            })
        } else if (viewType == series) {
            val desc: TextView = holder.getView(com.calroren.bookteller.R.id.activity_desc)
            // Visibility is set on every bind rather than left to the layout default. INVISIBLE
            // keeps the description's space, while freeTime shows it.
            desc.visibility = View.INVISIBLE
            val recyclerView: RecyclerView = holder.getView(com.calroren.bookteller.R.id.recycle_view)
            // A 3-column grid. The manager and adapter are replaced on each bind, so the nested
            // list always matches the current item.
            val gridLayoutManager = GridLayoutManager(mContext, 3)
            gridLayoutManager.orientation = GridLayoutManager.VERTICAL
            recyclerView.layoutManager = gridLayoutManager
            recyclerView.adapter = AppCommAdapter(mContext, data.books!!.toList(), 3)
        } else if (viewType == freeTime) {
            val desc: TextView = holder.getView(com.calroren.bookteller.R.id.activity_desc)
            desc.visibility = View.VISIBLE
            val recyclerView: RecyclerView = holder.getView(com.calroren.bookteller.R.id.recycle_view)
            val linearLayoutManager = LinearLayoutManager(mContext)
            // Free books scroll in one horizontal row.
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.adapter = FreeSeriesAdapter(mContext, data.books!!.toList())
        } else if (viewType == moreSingleImage) {
            val desc: TextView = holder.getView(com.calroren.bookteller.R.id.activity_desc)
            desc.visibility = View.INVISIBLE
            val more: View = holder.getView(com.calroren.bookteller.R.id.activity_more)
            more.visibility = View.GONE
            val recyclerView: RecyclerView = holder.getView(com.calroren.bookteller.R.id.recycle_view)
            val gridLayoutManager = GridLayoutManager(mContext, 3)
            gridLayoutManager.orientation = GridLayoutManager.VERTICAL
            recyclerView.layoutManager = gridLayoutManager
            // Here the nested items are child sections (childList), not books, and each is shown
            // by SingleImageAdapter.
            recyclerView.adapter = SingleImageAdapter(mContext, data.childList!!.toList())
        } else if (viewType == recommend) {
            val desc: TextView = holder.getView(com.calroren.bookteller.R.id.activity_desc)
            desc.visibility = View.INVISIBLE
            val more: View = holder.getView(com.calroren.bookteller.R.id.activity_more)
            more.visibility = View.GONE
            // Only the first book is shown. An empty list clears this item.
            if (data.books!!.isNotEmpty()) {
                val image: ImageView = holder.getView(com.calroren.bookteller.R.id.image)
                // The height uses 3/10 of the same width, so 984 * 3 / 10 = 295.2 becomes 295.
                image.layoutParams.height = ((screenWidth - 16 * 2 * density) * 3 / 10).toInt()

                val detail = data.books!![0]
                // The second argument to detail is true when the book has a non-empty series
                // value.
                holder.itemView.setOnClickListener(View.OnClickListener { JumpHelper.detail(detail.id!!, !detail.series.isNullOrEmpty()) })
                AppUtils.loadImage(mContext, detail.cover!!, image, 20f)
                val title: TextView = holder.getView(com.calroren.bookteller.R.id.title)
                title.text = detail.title
                val desc2: TextView = holder.getView(com.calroren.bookteller.R.id.desc)
                desc2.text = detail.description
            } else {
                holder.itemView.setOnClickListener(null)
                holder.getView<ImageView>(com.calroren.bookteller.R.id.image).setImageDrawable(null)
                holder.getView<TextView>(com.calroren.bookteller.R.id.title).text = null
                holder.getView<TextView>(com.calroren.bookteller.R.id.desc).text = null
            }
        } else if (viewType == topic) {
            val desc: TextView = holder.getView(com.calroren.bookteller.R.id.activity_desc)
            desc.visibility = View.INVISIBLE
            val image: ImageView = holder.getView(com.calroren.bookteller.R.id.image)
            image.layoutParams.height = ((screenWidth - 16 * 2 * density) * 3 / 10).toInt()
            val detail = data.books!![0]
            // In this section only the image reacts to taps, not the whole item.
            image.setOnClickListener(View.OnClickListener { JumpHelper.detail(detail.id!!, !detail.series.isNullOrEmpty()) })
            AppUtils.loadImage(mContext, detail.cover!!, image, 20f)
            val title: TextView = holder.getView(com.calroren.bookteller.R.id.title)
            title.text = detail.title
            val model: ImageView = holder.getView(R.id.model)
            // The badge shows only when the book's model equals BookModel.VIP.code.
            if (detail.model == BookModel.VIP.code) model.visibility = View.VISIBLE else model.visibility = View.GONE
            // The first book is shown large above, the rest go into the grid
            if (data.books!!.size > 1) {
                val recyclerView: RecyclerView = holder.getView(com.calroren.bookteller.R.id.recycle_view)
                val gridLayoutManager = GridLayoutManager(mContext, 3)
                gridLayoutManager.orientation = GridLayoutManager.VERTICAL
                recyclerView.layoutManager = gridLayoutManager
                // With 4 books, subList(1, 4) gives the grid books 1 to 3. The sublist is a view
                // of the copy made by toList.
                recyclerView.adapter = AppCommAdapter(mContext, data.books!!.toList().subList(1, data.books!!.size), 3)
            } else {
                // Clearing the adapter stops a reused holder from showing the grid of an earlier
                // item.
                holder.getView<RecyclerView>(com.calroren.bookteller.R.id.recycle_view).adapter = null
            }
        } else if (viewType == banerH5) {
            val ivBaner: ImageView = holder.getView(com.calroren.bookteller.R.id.image)
            ivBaner.layoutParams.height = ((screenWidth - 16 * 2 * density) * 4 / 9).toInt()
            AppUtils.loadImage(mContext, data.cover!!, ivBaner, 20f)
            holder.itemView.setOnClickListener(View.OnClickListener {
                // Unlike banner, a tap opens the section's activityUrl through the App instance
                // instead of a series page.
                App.instance().openUrl(data.activityUrl!!)
            })
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The type comes straight from the item at this position, so the data alone decides the
        // layout.
        return mDatas[position].type
    }

    override fun getLayoutRes(viewType: Int): Int {
        // Types without a case here, including any unknown code, fall through to app_empty_item.
        if (viewType == banner || viewType == banerH5) {
            return com.calroren.bookteller.R.layout.home_activities_item_banner
        } else if (viewType == series || viewType == freeTime || viewType == moreSingleImage) {
            return com.calroren.bookteller.R.layout.home_activity_item_series
        } else if (viewType == recommend) {
            return com.calroren.bookteller.R.layout.home_activity_item_recommed
        } else if (viewType == topic) {
            return com.calroren.bookteller.R.layout.home_activity_item_topic
        } else {
            return com.calroren.bookteller.R.layout.app_empty_item
        }
    }
}
