/*
 * Shows each child section as a cover image whose height is 3/5 of its width, and a tap opens that
 * child's "more" page. A global layout listener waits until the image has a real width, sets the
 * height and then removes itself.
 */
package com.calroren.bookteller.ui.home.adapter

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.calroren.bookteller.R
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.home.ActivitiesVo
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter

class SingleImageAdapter(context: Activity, data: List<ActivitiesVo>) : CommRyAdapter<ActivitiesVo>(context, data) {
    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.single_item
    }

    override fun bindData(holder: CommHolder, data: ActivitiesVo, position: Int) {
        val image: ImageView = holder.getView(R.id.image)
        AppUtils.loadImage(mContext, data.cover!!, image, 15f)
        val vto: ViewTreeObserver = image.getViewTreeObserver()
        // Once laid out, set the height to 3/5 of the measured width
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
            val width = image.width
            if (width > 0) {
                // The listener is removed only once the width is positive, so passes with zero
                // width keep it waiting. For example, width 300 gives height 180.
                image.viewTreeObserver.removeOnGlobalLayoutListener(this)
                image.layoutParams.height = width * 3 / 5
                image.invalidate()
            }
            }
        })

        holder.itemView.setOnClickListener(View.OnClickListener {

            // Passes this child's id and title.
            JumpHelper.more(data.id, data.title!!)
        });
    }

}
