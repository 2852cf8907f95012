/*
 * Binds each ListenMoreTopicVo to a listen_more_topic_card row. The row shows a cover sized from
 * the screen width, and tapping it opens that topic through JumpHelper.
 */
package com.calroren.bookteller.ui.booklisten.topic.adapter

import android.app.Activity
import android.widget.ImageView
import com.calroren.bookteller.R
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.listen.ListenMoreTopicVo
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter
import com.vinsen.org.mylibrary.comm.CommUtils

class ListenCardAdapter(mContext: Activity, mDatas: List<ListenMoreTopicVo>) : CommRyAdapter<ListenMoreTopicVo>(mContext, mDatas) {

    override fun bindData(commHolder: CommHolder, data: ListenMoreTopicVo, position: Int) {
        // cover
        commHolder.getView<ImageView>(R.id.cover).run {
            // A null cover throws here, through the !!.
            AppUtils.loadImage(mContext, data.cover!!, this, 15f)
            // Width is the screen width minus 32 density-scaled pixels. For example, 1080 px at
            // density 3 gives 1080 − 96 = 984.
            layoutParams.width = (CommUtils.getScreenWith(mContext) - 32 * CommUtils.getDensity(mContext)).toInt()
            // Height is 2.3/5 of that width: 984 × 2.3 / 5 = 452.64, truncated to 452.
            layoutParams.height = ((CommUtils.getScreenWith(mContext) - 32 * CommUtils.getDensity(mContext)) * 2.3 / 5).toInt()
        }

        // click jump
        commHolder.itemView.setOnClickListener {
            // topicId is read when the row is tapped, so a null id throws at tap time rather than
            // at bind time.
            JumpHelper.listenTopic(data.topicId!!)
        }
    }

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.listen_more_topic_card
    }
}
