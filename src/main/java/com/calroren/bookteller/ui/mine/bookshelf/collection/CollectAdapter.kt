/*
 * Binds each BookVo to a grid cell of the collection list. The cover is sized from the screen
 * width, and tapping it opens a detail screen chosen by the item's type code. A VIP badge shows
 * for VIP models. When the owner sets isEdit, an overlay lets the user toggle the item's isSelect
 * flag.
 */
package com.calroren.bookteller.ui.mine.bookshelf.collection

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

class CollectAdapter(mContext: Activity, mDatas: MutableList<BookVo>) : CommRyAdapter<BookVo>(mContext, mDatas) {

    /**
     * Read only inside bindData, so a change shows only after the owner rebinds the list, for
     * example through notifyDataSetChanged.
     */
    var isEdit: Boolean = false

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.bookshelf_collect_item
    }

    override fun bindData(holder: CommHolder, data: BookVo?, position: Int) {
        val bookIv = holder.getView<ImageView>(R.id.image)
        // Both data and cover are force-unwrapped, so a null item or a missing cover throws here.
        AppUtils.loadImage(mContext, data!!.cover!!, bookIv, 20f)
        // The cover height is the screen width minus three 16dp gaps, halved. For example, 1080px
        // at density 3 gives (1080 - 144) / 2 = 468px.
        val imageWith = (CommUtils.getScreenWith(mContext) - 16 * CommUtils.getDensity(mContext) * 3) / 2
        bookIv.layoutParams.height = imageWith.toInt()
        bookIv.setOnClickListener {
            // A type code outside the three BookType values makes the tap do nothing. The Books
            // branch also passes whether the item has a non-empty series.
            when (data.type) {
                BookType.Books.type -> {
                    JumpHelper.detail(data.bookId!!, !data.series.isNullOrEmpty())
                }
                BookType.Listen.type -> {
                    JumpHelper.listenDetail(data.bookId!!)
                }
                BookType.ListenTopic.type -> {
                    JumpHelper.listenTopic(data.bookId!!)
                }
            }
        }

        val titleTv = holder.getView<TextView>(R.id.title)
        titleTv.text = data.title

        val modelIv = holder.getView<ImageView>(R.id.model)
        if (data.model == BookModel.VIP.code) {
            modelIv.visibility = View.VISIBLE
        } else {
            modelIv.visibility = View.GONE
        }

        val editLayuout = holder.getView<View>(R.id.edit_item_cover)
        val selectBtn = holder.getView<ImageView>(R.id.select_btn)
        if (isEdit) {
            editLayuout.visibility = View.VISIBLE
        } else {
            editLayuout.visibility = View.GONE
        }

        if (data.isSelect) {
            selectBtn.setImageResource(R.mipmap.item_edit_selected)
        } else {
            selectBtn.setImageResource(R.mipmap.item_edit_unselected)
        }
        // Flips the icon directly and mutates the same BookVo object, so the owner's list sees the
        // selection without a rebind.
        editLayuout.setOnClickListener {
            if (data.isSelect) {
                selectBtn.setImageResource(R.mipmap.item_edit_unselected)
            } else {
                selectBtn.setImageResource(R.mipmap.item_edit_selected)
            }
            data.isSelect = !data.isSelect
        }

    }
}
