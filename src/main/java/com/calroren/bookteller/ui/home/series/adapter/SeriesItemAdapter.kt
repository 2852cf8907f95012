/*
 * Binds a mixed list of series entries to a grid: each SeriesWrapper's type picks either a header
 * layout with title, book count and an expandable description, or a book card with cover, title
 * and VIP badge. When attached to a GridLayoutManager, it makes header rows span two columns and
 * book cards one. Card taps are forwarded to onItemClickListener with the card's book and
 * position.
 */
package com.calroren.bookteller.ui.home.series.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.R
import com.calroren.bookteller.constants.BookModel
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.view.ExpandableTextView
import com.calroren.bookteller.vo.book.BookVo
import com.calroren.bookteller.vo.series.SeriesWrapper
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter
import com.vinsen.org.mylibrary.comm.OnRyClickListener

class SeriesItemAdapter(mContext: Activity, mDatas: List<SeriesWrapper>): CommRyAdapter<SeriesWrapper>(mContext, mDatas) {

  /**
   * Gets the tapped book's BookVo and position; while null, card taps do nothing.
   */
  var onItemClickListener : OnRyClickListener<BookVo>? = null

  /**
   * View-type codes compared against SeriesWrapper.type; readable anywhere but settable only
   * within this adapter's code.
   */
  companion object {
    var header = 1
      private set
    var normal = 2
      private set
  }

  override fun bindData(commHolder: CommHolder, data: SeriesWrapper, position: Int) {
    if (getItemViewType(position) == header) {
      val title = commHolder.getView(R.id.title) as TextView
      title.text = data.title
      val bookNum = commHolder.getView(R.id.book_num) as TextView
      bookNum.text = data.bookNum
      val desc = commHolder.getView(R.id.book_desc) as ExpandableTextView
      desc.text = data.desc
    }else {
      // Non-header rows must carry a bookVo with a cover, or the !! throws.
      val vo = data.bookVo!!
      val image = commHolder.getView(R.id.image) as ImageView
      AppUtils.loadImage(mContext, vo.cover!!, image, 20F)
      // Two covers per row, minus the horizontal margins
      val imageHeight = (screenWidth - 48* density) / 2
      image.layoutParams.height = imageHeight.toInt()
      // A new listener is set on each bind so it captures this row's vo and position.
      commHolder.itemView.setOnClickListener {
        onItemClickListener?.onClick(it, vo, position)
      }
      val title = commHolder.getView(R.id.title) as TextView
      title.text = vo.title
      val modelImg = commHolder.getView(R.id.model) as ImageView
      // Only VIP books show the badge; every other model hides it, so a recycled card never keeps
      // a stale badge.
      if (vo.model == BookModel.VIP.code) {
        modelImg.visibility = View.VISIBLE
      }else {
        modelImg.visibility = View.GONE
      }
    }
  }

  /**
   * Any type other than header takes the book layout and the book branch of bindData.
   */
  override fun getItemViewType(position: Int): Int {
    return mDatas[position].type
  }

  override fun getLayoutRes(viewType: Int): Int {
    return if (viewType == header) R.layout.series_header_item else R.layout.series_item
  }

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    val layoutManager = recyclerView.layoutManager
    // Other layout managers get no span lookup.
    if (layoutManager is GridLayoutManager) {
      // Header rows take the full width of the grid
      layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
          // Returns 2 to match the two-span grid SeriesActivity creates; book rows take one span,
          // giving two books per row.
          return if(mDatas[position].type == header) 2 else 1
        }
      }
    }
  }
}
