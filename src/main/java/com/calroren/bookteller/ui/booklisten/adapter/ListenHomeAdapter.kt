/*
 * Renders the listen home feed, where each ListenHomeVo's type picks both the row layout and the
 * way bindData fills it. getItemViewType, getLayoutRes and bindData all test the same
 * ListenHomeType values in the same order. Any type they do not match falls through to the grid
 * layout and the last branch. Most row kinds host a nested RecyclerView with its own adapter and a
 * "more" button that opens the row's topic by topicId.
 */
package com.calroren.bookteller.ui.booklisten.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.calroren.bookteller.App
import com.calroren.bookteller.R
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.home.adapter.AppCommAdapter
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.utils.CardTransformer
import com.calroren.bookteller.utils.GlideImageLoader
import com.calroren.bookteller.vo.listen.ListenHomeVo
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter
import com.vinsen.org.mylibrary.comm.CommUtils
import com.youth.banner.Banner

class ListenHomeAdapter(mContext: Activity, mDatas: List<ListenHomeVo>) :
    CommRyAdapter<ListenHomeVo>(mContext, mDatas) {
    override fun getItemViewType(position: Int): Int {
        // The type is taken directly from the item, so the data decides the layout. A value
        // outside ListenHomeType is not rejected.
        return mDatas[position].type
    }

    override fun getLayoutRes(viewType: Int): Int {
        val layoutId = if (viewType == ListenHomeType.Banner.type) {
            R.layout.listen_home_item_banner
        } else if (viewType == ListenHomeType.Topic.type) {
            R.layout.listen_home_item_horizontal_topic
        } else if (viewType == ListenHomeType.HorizontalList.type) {
            R.layout.listen_home_item_horizontal_list
        } else if (viewType == ListenHomeType.VerticalList.type) {
            R.layout.listen_home_item_vertical_list
        } else if (viewType == ListenHomeType.BigWithGrid.type) {
            R.layout.listen_home_item_bigimg_grid
        } else {
            // This default covers the grid type and any unknown type, and it must stay consistent
            // with the last else in bindData.
            R.layout.listen_home_item_grid
        }
        return layoutId
    }

    override fun bindData(holder: CommHolder, data: ListenHomeVo?, position: Int) {
        // The type is read again from the item at this position, so the branch always matches the
        // layout chosen in getLayoutRes.
        val type = getItemViewType(position)
        if (type == ListenHomeType.Banner.type) {
            val banner = holder.getView<Banner>(R.id.banner)
            // 设置自动轮播，默认为true
            banner.isAutoPlay(true)
            // 设置轮播时间
            banner.setDelayTime(4000)
            // Keeps three pages on each side of the current one alive, which the card
            // transformer's side cards rely on.
            banner.setOffscreenPageLimit(3)
            // 设置图片加载器
            banner.setImageLoader(GlideImageLoader())
            banner.setPageTransformer(true, CardTransformer())
            banner.setBannerStyle(1)
            val imgs = ArrayList<String>()
            // The covers are added in the same order as books, so a banner index i maps directly
            // to books[i]. Every cover must be non-null.
            data!!.books!!.forEach { item -> imgs.add(item.cover!!) }
            banner.setImages(imgs).start()
            // If login is needed and the user is not logged in, the login screen opens instead of
            // the URL.
            banner.setOnBannerListener { i ->
                val vo = data.books!![i]
                // Login is asked for first, so activityUrl is only required once no login is needed.
                if (vo.needLogin && !AppUtils.isLogin()) {
                    JumpHelper.login()
                } else {
                    App.instance().openUrl(vo.activityUrl!!)
                }
            }
        } else if (type == ListenHomeType.Topic.type) {
            val title: TextView = holder.getView(R.id.title)
            title.text = data!!.title
            // This is the only row kind whose "more" button opens listenMoreTopic; the other rows
            // use listenTopic.
            holder.getView<View>(R.id.more).setOnClickListener { v ->
                JumpHelper.listenMoreTopic(data.topicId!!)
            }
            val recyclerView = holder.getView<RecyclerView>(R.id.recycle_view)
            recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            // PagerSnapHelper.attachToRecyclerView throws if an OnFlingListener is already set. A
            // recycled holder still has the previous bind's helper attached, so the listener is
            // cleared first.
            recyclerView.onFlingListener = null
            val linearSnapHelper = PagerSnapHelper()
            linearSnapHelper.attachToRecyclerView(recyclerView)

            recyclerView.adapter = ListenHomeTopicAdapter(mContext, data.childList)
        } else if (type == ListenHomeType.HorizontalList.type) {
            val title: TextView = holder.getView(R.id.title)
            title.text = data!!.title
            // topicId is dereferenced only when the button is clicked, so a null topicId fails on
            // click rather than on bind.
            holder.getView<View>(R.id.more).setOnClickListener { v -> JumpHelper.listenTopic(data.topicId!!) }
            val recyclerView = holder.getView<RecyclerView>(R.id.recycle_view)
            recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            // A new adapter is created on every bind, so a recycled row never shows the previous
            // row's books.
            recyclerView.adapter = HorizontalListAdapter(mContext, data.books)

        } else if (type == ListenHomeType.VerticalList.type) {
            val title: TextView = holder.getView(R.id.title)
            title.text = data!!.title
            holder.getView<View>(R.id.more).setOnClickListener { v -> JumpHelper.listenTopic(data.topicId!!) }
            val recyclerView = holder.getView<RecyclerView>(R.id.recycle_view)
            recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            recyclerView.adapter = VerticalListAdapter(mContext, data.books)
        } else if (type == ListenHomeType.BigWithGrid.type) {
            val title: TextView = holder.getView(R.id.title)
            title.text = data!!.title
            holder.getView<View>(R.id.more).setOnClickListener { v -> JumpHelper.listenTopic(data.topicId!!) }
            val bigImg = holder.getView<ImageView>(R.id.big_img)
            // The image width is the screen width minus 32dp, and its height is half that width.
            // For example, a 1080px screen at density 3 gives 1080 - 96 = 984, so the height is
            // 492px.
            val width: Float = CommUtils.getScreenWith(mContext) - 32 * CommUtils.getDensity(mContext)
            bigImg.layoutParams.height = (width / 2).toInt()
            // The first book fills the big image and its title. An empty list leaves both unset,
            // but the row itself still binds.
            if (data.books!!.size > 0) {
                AppUtils.loadImage(mContext, data.books!![0].cover!!, bigImg, 10F)
                val bigTitle: TextView = holder.getView(R.id.big_title)
                bigTitle.text = data.books!![0].title
                bigImg.setOnClickListener { v -> JumpHelper.listenDetail(data.books!![0].bookId!!) }
            }
            if (data.books!!.size > 1) {
                // The grid shows the books after the first one. For example, with five books,
                // indices 1 to 4 give four grid cells.
                val list = data.books!!.subList(1, data.books!!.size)
                val recyclerView = holder.getView<RecyclerView>(R.id.recycle_view)
                recyclerView.layoutManager = GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false)
                val adapter = AppCommAdapter(mContext, list, 2)
                adapter.isListenBook = true
                recyclerView.adapter = adapter
            }
        } else {
            // Handles the grid type and any unrecognised type with a two-column grid of all the
            // row's books. books must be non-null here.
            val title: TextView = holder.getView(R.id.title)
            title.text = data!!.title
            holder.getView<View>(R.id.more).setOnClickListener { v -> JumpHelper.listenTopic(data.topicId!!) }
            val recyclerView = holder.getView<RecyclerView>(R.id.recycle_view)
            recyclerView.layoutManager = GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false)
            val adapter = AppCommAdapter(mContext, data.books!!, 2)
            adapter.isListenBook = true
            recyclerView.adapter = adapter
        }
    }
}
