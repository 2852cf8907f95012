/*
 * Shows one collection category in a two-column grid whose data comes from a CollectPresenter.
 * mData is the single list shared with CollectAdapter, so selection flags set by cell taps or by
 * select-all are read back by editBookIds when the presenter deletes. Loading starts with
 * loadData, further pages come from the load-more gesture, and pull-to-refresh is turned off.
 * Bookshelf edit events show or hide the edit bar and switch the adapter's edit mode.
 */
package com.calroren.bookteller.ui.mine.bookshelf.collection

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseFragment
import com.calroren.bookteller.message.MessageEvent
import com.calroren.bookteller.ui.mine.bookshelf.BookType
import com.calroren.bookteller.ui.mine.bookshelf.collection.contract.CollectContract
import com.calroren.bookteller.ui.mine.bookshelf.collection.presenter.CollectPresenter
import com.calroren.bookteller.vo.book.BookVo
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class CollectContentFragment(private val collectType: BookType) : BaseFragment<CollectPresenter>(), CollectContract.View {

    companion object {
        const val Type = "CType"
    }

    /**
     * Exposes the category given to the constructor through the view contract.
     */
    override fun bookType(): BookType {
        return collectType
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_collect_content
    }


    /**
     * This same instance is handed to CollectAdapter and is only cleared and refilled in place,
     * never reassigned, so the adapter keeps seeing current items.
     */
    private var mData: MutableList<BookVo> = mutableListOf()
    private lateinit var adapter: CollectAdapter
    private lateinit var refreshLayout: SmartRefreshLayout

    private lateinit var editLayout: View

    override fun initView() {
        refreshLayout = find(R.id.refresh_layout)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnLoadMoreListener {
            mPresenter.loadMore()
        }
        val recyclerView = find(R.id.recycle_view) as RecyclerView
        recyclerView.layoutManager = GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false)
        adapter = CollectAdapter(mActivity, mData)
        recyclerView.adapter = adapter

        // handlerEvent uses editLayout and adapter, which are assigned only here, so an event
        // arriving before initView would fail on an uninitialized lateinit.
        editLayout = find(R.id.edit_layout)
        val selectAllBtn: View = find(R.id.select_all)
        selectAllBtn.setOnClickListener {
            // isSelectAll changes only here and on entering edit mode; tapping single items never
            // updates it.
            if (isSelectAll) {
                for (data: BookVo in mData) {
                    data.isSelect = false
                    adapter.notifyDataSetChanged()
                }
            } else {
                for (data: BookVo in mData) {
                    data.isSelect = true
                    adapter.notifyDataSetChanged()
                }
            }
            isSelectAll = !isSelectAll
        }

        val deleteBtn: View = find(R.id.delete)
        deleteBtn.setOnClickListener {
            // With select-all on and nothing unticked since, the whole collection is cleared
            // instead of deleting the chosen ids.
            if (isSelectAll && mData.all { it.isSelect }) {
                mPresenter.clear()
            } else {
                mPresenter.delete()
            }
        }
    }

    override fun initPresenter() {
        mPresenter = CollectPresenter()
        mPresenter.attachView(this)
    }

    override fun loadData() {
        mPresenter.loadData()
    }

    private var isSelectAll: Boolean = false

    override fun handlerEvent(event: MessageEvent) {
        // bookshelf enters edit mode
        if (event.type == MessageEvent.bookshelf_edit) {
            (editLayout).visibility = View.VISIBLE
            adapter.isEdit = true

            // Entering edit mode always starts with nothing selected, which drops selections left
            // over from an earlier session.
            for (data: BookVo in mData) {
                data.isSelect = false
            }
            isSelectAll = false
            adapter.notifyDataSetChanged()
        }

        // bookshelf leaves edit mode
        if (event.type == MessageEvent.bookshelf_edit_finish) {
            // Selection flags are left as they are when edit mode ends; they are reset on the next
            // entry.
            editLayout.visibility = View.GONE
            adapter.isEdit = false
            adapter.notifyDataSetChanged()
        }
    }

    override fun editBookIds(): String {
        // Joins the ids of selected items in mData order. For example, selected ids 5 and 9 give
        // "5,9", and with nothing selected ids stays empty.
        var ids: String = ""
        for (data: BookVo in mData) {
            if (data.isSelect) {
                ids += if (ids.isEmpty()) {
                    data.bookId
                } else {
                    ",${data.bookId}"
                }
            }
        }
        return ids
    }

    override fun render(isRefresh: Boolean, list: List<BookVo>) {
        // A page shorter than 30 items is treated as the last one, so load-more turns off. For
        // example, 12 items ends paging, while exactly 30 keeps it on.
        if (list.size < 30) {
            refreshLayout.setEnableLoadMore(false)
        } else {
            refreshLayout.setEnableLoadMore(true)
        }

        // A refresh replaces the list. Otherwise the page is appended and the pending load-more
        // indicator is finished.
        if (isRefresh) {
            mData.clear()
        } else {
            refreshLayout.finishLoadMore()
        }

        mData.addAll(list)
        adapter.notifyDataSetChanged()
    }
}
