/*
 * Fills the four-column grid nested inside RightItemAdapter's grid rows. Each VipRightsVo shows
 * its name and icon, and the icon's height is set from the screen width. Taps open jumpPage
 * through App when it is non-empty.
 */
package com.calroren.bookteller.ui.mine.vipcenter.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.calroren.bookteller.App
import com.calroren.bookteller.R
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.vipcenter.VipRightsVo
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter

class VipRightGridAdapter(mContext: Activity?, mDatas: MutableList<VipRightsVo>?) :
    CommRyAdapter<VipRightsVo>(mContext, mDatas) {

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.vip_center_rights_gride_item_layout
    }

    /**
     * The nullable holder and data are force-unwrapped, so both must be non-null.
     */
    override fun bindData(commHolder: CommHolder?, data: VipRightsVo?, position: Int) {
        val title = commHolder!!.getView<TextView>(R.id.title)
        title.text = data!!.name

        val icon = commHolder.getView<ImageView>(R.id.icon)
        AppUtils.loadImage(mContext, data.imgUrl, icon)

        // Four icons per row, sized from the screen width
        val itemSize = (screenWidth - 50 * 2 * density) / 4
        // For example, screenWidth 1080 and density 3 give (1080 - 300) / 4 = 195, so the height
        // becomes 195 px. toInt truncates any fraction, and only the height is changed.
        icon.layoutParams.height = itemSize.toInt()

        commHolder.itemView.setOnClickListener {
            // A null or empty jumpPage makes the tap a no-op.
            if (!data.jumpPage.isNullOrEmpty()) {
                App.instance().openUrl(data.jumpPage!!)
            }
        }
    }
}
