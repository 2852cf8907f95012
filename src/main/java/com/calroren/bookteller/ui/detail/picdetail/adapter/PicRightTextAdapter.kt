/*
 * Binds each sentence of a page: the content goes in the title and the pinyin goes in the
 * subtitle. The subtitle is shown only when the adapter's pinyin flag is set.
 */
package com.calroren.bookteller.ui.detail.picdetail.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.calroren.bookteller.R
import com.calroren.bookteller.vo.book.pic.BookTextVo
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter

/**
 * @des 右侧文本适配器
 */
class PicRightTextAdapter(mContext: Activity, mDatas: MutableList<BookTextVo>) : CommRyAdapter<BookTextVo>(mContext, mDatas) {
    private var isShowPinyin = false

    override fun getLayoutRes(viewType: Int) = R.layout.pic_right_text_item

    override fun bindData(commHolder: CommHolder, data: BookTextVo?, position: Int) {
        val title = commHolder.getView<TextView>(R.id.title)
        title.text = data!!.content
        val subtitle = commHolder.getView<TextView>(R.id.subtitle)
        // Pinyin text is filled even when hidden, so only visibility depends on the flag.
        subtitle.text = data.pinyin
        if (isShowPinyin) {
            subtitle.visibility = View.VISIBLE
        } else {
            subtitle.visibility = View.GONE
        }
    }

    /**
     * The flag is read only in bindData, so set it before the adapter is attached; later changes
     * take effect only when rows are rebound.
     */
    fun setShowPinyin(showPinyin: Boolean) {
        isShowPinyin = showPinyin
    }
}
