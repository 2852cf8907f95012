/*
 * Binds each BookVo into a grid cell with a cover, title and VIP badge, sizing the cover height
 * from the screen width and column count. A tap opens a detail screen chosen first by
 * isListenBook, then by isHistory, which in turn routes by the item's type.
 */
package com.calroren.bookteller.ui.home.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calroren.bookteller.R
import com.calroren.bookteller.constants.BookModel
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.mine.bookshelf.BookType
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.book.BookVo
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter
import com.vinsen.org.mylibrary.comm.CommUtils

/**
 * 应用公用适配
 */
class AppCommAdapter(
    context: Activity,
    data: List<BookVo>,
    var count: Int
) : CommRyAdapter<BookVo>(context, data) {

    /**
     * When true, every tap opens the listen detail by bookId and isHistory is ignored.
     */
    var isListenBook: Boolean = false
    /**
     * Only consulted when isListenBook is false; the click then uses bookId instead of id and
     * routes by type.
     */
    var isHistory: Boolean = false
    override fun bindData(commHolder: CommHolder, data: BookVo, position: Int) {
        val image = commHolder.getView<ImageView>(R.id.image)
        AppUtils.loadImage(mContext, data.cover!!, image, 20f)
        // Split the screen width into count columns with 16dp gaps around them
        val with =
            ((CommUtils.getScreenWith(mContext) - 16 * CommUtils.getDensity(mContext) * (count + 1)) / count).toInt()
        // For example, a 1080px screen at density 3 with count 3 gives (1080 - 16*3*4) / 3 =
        // 296px; only the height is set here.
        image.layoutParams.height = with

        commHolder.itemView.setOnClickListener {
            if (isListenBook) {
                JumpHelper.listenDetail(data.bookId!!)
            } else if (isHistory) {
                //如果是听书
                if (data.type == BookType.Listen.type) {
                    JumpHelper.listenDetail(data.bookId!!)
                } else if (data.type == BookType.ListenTopic.type) {
                    JumpHelper.listenTopic(data.bookId!!)
                } else
                    JumpHelper.detail(
                        data.bookId!!,
                        if (data.series.isNullOrEmpty()) false else true
                    )
            } else {
                // The default path uses id rather than bookId.
                JumpHelper.detail(
                    data.id!!,
                    if (data.series.isNullOrEmpty()) false else true
                )
            }
        }
        val title = commHolder.getView<TextView>(R.id.title)
        title.text = data.title

        val isVip = commHolder.getView<ImageView>(R.id.model)
        // The badge shows only for the VIP code; GONE removes its space otherwise.
        if (data.model == BookModel.VIP.code) {
            isVip.visibility = View.VISIBLE
        } else {
            isVip.visibility = View.GONE
        }
    }

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.gride_item
    }
}
