/*
 * Shows topic cards in a recycler list, each sized to the screen with its cover image loaded, and
 * opens the topic when the card is tapped.
 */
package com.calroren.bookteller.ui.booklisten.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.calroren.bookteller.R
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.listen.ListenHomeVo
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter
import com.vinsen.org.mylibrary.comm.CommUtils

class ListenHomeTopicAdapter(mContext: Activity?, mDatas: MutableList<ListenHomeVo>?) : CommRyAdapter<ListenHomeVo>(mContext, mDatas) {
    override fun bindData(holder: CommHolder, data: ListenHomeVo?, position: Int) {
        val cover = holder.getView<ImageView>(R.id.cover)
        //card适应屏幕调整大小
        val card = holder.getView<View>(R.id.card)
        // This assumes the screen width is in pixels and 72 is in dp; for example 1080 px at
        // density 3 gives 1080 - 216 = 864 px.
        val width = CommUtils.getScreenWith(mContext) - 72 * CommUtils.getDensity(mContext)
        card.layoutParams.width = width.toInt()
        // The card keeps a 2.3:5 height-to-width ratio, so a 864 px width gives 397 px after
        // truncation.
        card.layoutParams.height = (width * 2.3 / 5).toInt()
        // A null data or null cover throws here.
        AppUtils.loadImage(mContext, data!!.cover!!, cover, 10f)

        // A null topicId throws only when the card is tapped, not during binding.
        holder.itemView.setOnClickListener { v: View ->
            JumpHelper.listenTopic(data.topicId!!)
        }
    }

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.listen_home_item_horizontal_topic_content
    }
}
