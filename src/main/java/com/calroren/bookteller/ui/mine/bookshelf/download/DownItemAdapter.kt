/*
 * Binds each downloaded book in the shelf grid and picks a downloading, finished or failed layout
 * from DownloadHelper, setting badges, clicks and an edit-mode selection overlay. The row that
 * matches the active download registers a progress listener, which shrinks a mask over the cover
 * and rebinds the row at 100. Network state and the current user's VIP flag decide whether tapping
 * a finished book plays it or shows an expiry notice.
 */
package com.calroren.bookteller.ui.mine.bookshelf.download

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calroren.bookteller.R
import com.calroren.bookteller.constants.BookModel
import com.calroren.bookteller.database.DataBaseHelper
import com.calroren.bookteller.database.entity.DownloadEntity
import com.calroren.bookteller.dialog.CommDialog
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.helper.UMHelper
import com.calroren.bookteller.helper.download.DownloadHelper
import com.calroren.bookteller.utils.AppUtils
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter
import com.vinsen.org.mylibrary.comm.CommUtils

/**
 * 下载列表适配器
 */
class DownItemAdapter(mContext: Activity?, mDatas: MutableList<DownloadEntity>?) :
    CommRyAdapter<DownloadEntity>(mContext, mDatas) {
    /**
     * Read only during binding, so the adapter must be notified after this changes before the
     * overlays show or hide.
     */
    var isEdit = false
    private fun goVideo(bookId: String) {
        JumpHelper.videoPlayer(bookId, false, true)
        UMHelper.event(UMHelper.SHELF_CLICK_DOWNBOOK)
    }
    private fun goDetail(bookId: String) {
        JumpHelper.detail(bookId, false)
        UMHelper.event(UMHelper.SHELF_CLICK_DOWNBOOK)
    }
    override fun bindData(holder: CommHolder?, item: DownloadEntity?, position: Int) {
        // Computed on each bind, so the badges reflect connectivity at the time the row was last
        // bound.
        val isNetAvailable = CommUtils.isNetworkAvailable(mContext)
        val currentUser = DataBaseHelper.currentUser()
        val isVip = currentUser != null && currentUser.vip
        // The item is dereferenced with !!, so a null item fails the bind.
        val isFree = item!!.model < 3

        val vip = holder!!.getView<View>(R.id.vip_over_icon)
        if (isNetAvailable) {//有网
            if (isVip || isFree) {//vip或免费书，不显示过期标志
                vip.visibility = View.GONE
            } else {
                vip.visibility = View.VISIBLE
            }
        } else {
            vip.visibility = View.GONE
        }
        val icon = holder.getView(R.id.comm_grid_item_icon) as ImageView
        val start = holder.getView(R.id.start) as ImageView
        val title = holder.getView(R.id.bookshelf_item_title) as TextView
        val modelIcon = holder.getView<ImageView>(R.id.model)
        if (item.model== BookModel.VIP.code) {
            modelIcon.visibility=View.VISIBLE
        } else {
            modelIcon.visibility=View.GONE
        }

        val selectFrame = holder.getView<View>(R.id.jx_bookshelf_item_cover)
        val selectState = holder.getView(R.id.bookshelf_select_btn) as ImageView
        val progressLayout = holder.getView<View>(R.id.progress_layout)
        val progress :View= holder.getView<View>(R.id.progress)
        val iconL = holder.getView<View>(R.id.downloading_icon)
        val downloadFailedIcon = holder.getView<View>(R.id.download_failed_icon)
        val failedTxt = holder.getView<View>(R.id.download_failed_desc)

        // Every state view is reset first because holders are recycled; each branch below turns on
        // only what its state needs.
        progressLayout.visibility=View.GONE
        progress.visibility=View.GONE
        iconL.visibility=View.GONE
        downloadFailedIcon.visibility=View.GONE
        failedTxt.visibility=View.GONE
        start.visibility=View.VISIBLE
        // This branch applies only while DownloadHelper names this id and reports the download as
        // not complete.
        if (DownloadHelper.bookId == item.id&&!DownloadHelper.isComplete) {//正在下载
            start.visibility=View.GONE
            progressLayout.visibility=View.VISIBLE
            progress.visibility=View.VISIBLE
            iconL.visibility=View.VISIBLE
            DownloadHelper.setBkDownloadListener(object : DownloadHelper.BKDownloadListener {
                override fun progress(pg: Int) {
                    val wAll = icon.width
                    // For a 300 px cover at 40%, w is 120 and the mask is 180 px wide, so the
                    // uncovered part grows with progress. If the cover is not yet laid out, its
                    // width is 0 and so is the mask.
                    val w = wAll * pg / 100
                    val layoutParams = progress.layoutParams
                    layoutParams.width = wAll - w
                    progress.layoutParams = layoutParams
                    if (pg == 100) {//下载完成
                        progress.visibility=View.GONE
                        // The rebind redraws this row in whatever state DownloadHelper reports at
                        // that point.
                        notifyItemChanged(position)
                    }
                }
            })
            // While a book is downloading, a tap opens its detail page rather than playback.
            holder.itemView.setOnClickListener { goDetail(item.id) }
        } else {
            // tk is dereferenced with !!, so every item outside the active download needs a
            // DownloadHelper record.
            val tk = DownloadHelper.getDownload(item.id)
            if (tk!!.isDownload) {//下载完成
                holder.itemView.setOnClickListener {
                    // This is the same rule as the badge: online and neither VIP nor free shows
                    // the notice, while offline always allows playback.
                    if (isNetAvailable&&!isVip&&!isFree) {
                        CommDialog.newDailog(mContext).tips(mContext.getString(R.string.vip_over_date))
                    } else {
                        goVideo(item.id)
                    }
                }
            } else {//下载失败
                progressLayout.visibility=View.VISIBLE
                progress.visibility=View.VISIBLE
                downloadFailedIcon.visibility=View.VISIBLE
                failedTxt.visibility=View.VISIBLE
                start.visibility=View.GONE

                holder.itemView.setOnClickListener {
                    // Restarts the download, then rebinds so the row can switch to the downloading
                    // layout.
                    DownloadHelper.download(item.id)
                    notifyItemChanged(position)
                }
            }
        }
        // Two columns share the width left after 48 dp; for example, 1080 px at density 3 gives
        // (1080 - 144) / 2 = 468 px.
        icon.layoutParams.height =
            ((screenWidth - 48 * density) / 2).toInt()
        AppUtils.loadLocal(mContext, item.cover!!, icon, 10f)
        title.setText(item.title!!)
        if (isEdit) {
            selectFrame.visibility = View.VISIBLE
        } else {
            selectFrame.visibility = View.GONE
        }

        if (item.isSelect == true) {
            selectState.setImageResource(R.mipmap.item_edit_selected)
        } else {
            selectState.setImageResource(R.mipmap.item_edit_unselected)
        }
        selectState.setOnClickListener {
            // Flips true and false, while a null flag becomes false, not true.
            item.isSelect = item.isSelect == false
            // Outside edit mode the icon stays unselected even when the flag becomes true.
            if (isEdit && item.isSelect == true) {
                selectState.setImageResource(R.mipmap.item_edit_selected)
            } else {
                selectState.setImageResource(R.mipmap.item_edit_unselected)
            }
        }
        // 编辑遮罩拦截点击，不透传到条目
        selectFrame.setOnClickListener { }
    }

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.bookshelf_download_item
    }
}
