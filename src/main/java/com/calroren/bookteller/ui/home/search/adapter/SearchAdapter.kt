/*
 * Builds the outer search list. Each SearchWrapper row's type picks a history, hot or result
 * layout, and each row holds its own nested RecyclerView. History rows get a two-column grid
 * backed by SearchHistoryAdapter, which receives historyItemClick. Every other row gets a
 * three-column grid of SearchContentAdapter over the wrapper's books.
 */
package com.calroren.bookteller.ui.home.search.adapter

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.R
import com.calroren.bookteller.database.DataBaseHelper
import com.calroren.bookteller.vo.search.SearchType
import com.calroren.bookteller.vo.search.SearchWrapper
import com.vinsen.org.mylibrary.comm.CommHolder
import com.vinsen.org.mylibrary.comm.CommRyAdapter
import com.vinsen.org.mylibrary.comm.OnRyClickListener

class SearchAdapter(
    mContext: Activity?,
    mData: MutableList<SearchWrapper>?
) : CommRyAdapter<SearchWrapper>(mContext, mData) {
    /**
     * This is copied into the nested history adapter at bind time, so it must be set before the
     * history row is bound for taps to reach it.
     */
    var historyItemClick: OnRyClickListener<String>? = null
    override fun getLayoutRes(viewType: Int): Int {
        // Any type other than history or hot falls through to the result layout.
        return if (viewType == SearchType.HISTORY.type)
            R.layout.search_history_item
        else if (viewType == SearchType.HOT.type) {
            R.layout.search_hot_item
        } else {
            R.layout.search_result_item
        }
    }

    override fun bindData(holder: CommHolder, data: SearchWrapper?, position: Int) {
        if (getItemViewType(position) == SearchType.HISTORY.type) {
            // Deleting clears the stored history, removes this whole wrapper row from the list and
            // redraws every row.
            holder.getView<View>(R.id.del_history).setOnClickListener {
                DataBaseHelper.clearSearchHistory()
                mDatas.remove(data)
                notifyDataSetChanged()
            }
            holder.getView<RecyclerView>(R.id.recycle_view).run {
                this.layoutManager = GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false)
                // The wrapper is asserted non-null, so a null history row throws here.
                val historyAdapter = SearchHistoryAdapter(mContext, data!!.history)
                historyAdapter.onItemClick = historyItemClick
                adapter = historyAdapter
            }
        } else {
            holder.getView<RecyclerView>(R.id.recycle_view).run {
                this.layoutManager = GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false)
                adapter = SearchContentAdapter(mContext, data!!.books)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The wrapper's own type drives both the layout choice and the branch in bindData.
        return mDatas[position].type
    }
}
