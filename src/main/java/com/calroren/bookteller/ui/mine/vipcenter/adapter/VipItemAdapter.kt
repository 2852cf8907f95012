/*
 * Binds VipProductVo purchase options into product cards. Each card shows a corner tag image, a
 * highlighted background for recommended items, the name, the discounted price, a struck-through
 * original price and a description. Taps are forwarded to the optional onItemClick listener with
 * the view, item and position. When no listener is set, taps are ignored.
 */
package com.calroren.bookteller.ui.mine.vipcenter.adapter

import android.app.Activity
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calroren.bookteller.R
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.vipcenter.VipProductVo
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter
import com.vinsen.org.mylibrary.comm.OnRyClickListener
import me.grantland.widget.AutofitHelper
import java.util.Locale

class VipItemAdapter(mContext: Activity, mData: List<VipProductVo>) :
    CommRyAdapter<VipProductVo>(mContext, mData) {

    var onItemClick: OnRyClickListener<VipProductVo>? = null

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.vip_product_item
    }

    override fun bindData(commHolder: CommHolder, data: VipProductVo, position: Int) {
        val tag = commHolder.getView<ImageView>(R.id.tag)
        AppUtils.loadImage(mContext, data.subscriptImg, tag)

        // The image load runs first regardless; an empty subscriptImg then hides the tag.
        if (TextUtils.isEmpty(data.subscriptImg)) {
            tag.visibility = View.GONE
        } else {
            tag.visibility = View.VISIBLE
        }

        // Both branches set a background, so a recycled card from a recommended item is reset.
        commHolder.getView<View>(R.id.root).setBackgroundResource(if (data.recommend) R.drawable.vip_item_choose_bg else R.color.vip_card_bg)
        commHolder.getView<TextView>(R.id.name).text = data.name

        val money = commHolder.getView<TextView>(R.id.money)

        // AutofitHelper shrinks the text size so long prices fit the view's width.
        AutofitHelper.create(money)
        money.text = data.discountPrice

        val lineMoney = commHolder.getView<TextView>(R.id.line_money)
        AutofitHelper.create(lineMoney)
        // The original price is inserted into the R.string.line_price format using the default
        // locale.
        lineMoney.text = String.format(Locale.getDefault(), mContext.resources.getString(R.string.line_price), data.price)
        // Assigning flags replaces all existing paint flags with strike-through alone, which is
        // why the next line ORs anti-aliasing back in.
        lineMoney.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        lineMoney.paint.flags = lineMoney.paint.flags or Paint.ANTI_ALIAS_FLAG

        commHolder.getView<TextView>(R.id.tips).text = data.des

        commHolder.itemView.setOnClickListener {
            // The listener is read at tap time, so setting onItemClick after binding still takes
            // effect.
            if (onItemClick != null) onItemClick!!.onClick(
                it, data, position
            )
        }
    }
}
