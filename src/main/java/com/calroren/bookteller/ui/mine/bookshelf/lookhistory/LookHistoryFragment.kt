/*
 * Shows one book type's reading history as a three-column grid that grows only by loading more
 * pages from the bottom, since pull-to-refresh is disabled. The fragment builds its own presenter,
 * asks it for the first page, and forwards each load-more gesture to it. Results come back through
 * render, which either replaces or extends mData and then redraws the adapter. After each page,
 * load-more is switched on or off by the page's size. A failed request ends the load-more spinner
 * as unsuccessful.
 */
package com.calroren.bookteller.ui.mine.bookshelf.lookhistory

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseFragment
import com.calroren.bookteller.ui.home.adapter.AppCommAdapter
import com.calroren.bookteller.ui.mine.bookshelf.BookType
import com.calroren.bookteller.ui.mine.bookshelf.lookhistory.contract.HistoryContract
import com.calroren.bookteller.ui.mine.bookshelf.lookhistory.presenter.LookHistoryPresenter
import com.calroren.bookteller.vo.book.BookVo
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * lookHistoryType is fixed at construction and returned by bookType, which the presenter reads to
 * fill the bookType field of each request.
 */
class LookHistoryFragment(private val lookHistoryType: BookType) : BaseFragment<LookHistoryPresenter>(),HistoryContract.View{

    private lateinit var refreshLayout:SmartRefreshLayout
    /**
     * The adapter is built from this list. render changes it in place and then calls
     * notifyDataSetChanged.
     */
    private val mData = mutableListOf<BookVo>()
    private lateinit var adapter: AppCommAdapter

    override fun getLayoutRes(): Int = R.layout.fragment_look_history_content

    override fun bookType(): BookType= lookHistoryType

    override fun initView() {

        refreshLayout = find(R.id.refresh_layout)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnLoadMoreListener {
            mPresenter.loadMore()
        }

        val recyclerView = find(R.id.recycle_view) as RecyclerView
        recyclerView.layoutManager = GridLayoutManager(mActivity,3,RecyclerView.VERTICAL,false)
        adapter = AppCommAdapter(mActivity, mData, 3)
        adapter.isHistory = true
        recyclerView.adapter = adapter
    }

    override fun initPresenter() {
        mPresenter = LookHistoryPresenter()
        mPresenter.attachView(this)
    }

    override fun loadData() {
        mPresenter.loadData()
    }

    override fun requestFailed() {
        super.requestFailed()
        refreshLayout.finishLoadMore(false)
    }

    override fun render(isRefresh: Boolean, list: List<BookVo>) {
        // a page shorter than the page size means there is nothing more to load
        if(list.size < 30){
            refreshLayout.setEnableLoadMore(false)
        }else{
            refreshLayout.setEnableLoadMore(true)
        }
        // A first-page result replaces the old rows. A later page appends to them and also closes
        // the load-more spinner, which only loadMore started.
        if(isRefresh){
            mData.clear()
        }else {
            refreshLayout.finishLoadMore()
        }
        mData.addAll(list)
        adapter.notifyDataSetChanged()
    }
}
