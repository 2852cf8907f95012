/*
 * Shows a two-column grid of books for one levelId, loaded in pages by EnContentPresenter, which
 * reads the id through levelID. Pull-to-refresh is off and load-more is on: reaching the end calls
 * loadMore, render appends the result or replaces the list on a refresh, and requestFailed ends
 * the load-more state as failed.
 */
package com.calroren.bookteller.ui.home.enarea

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseFragment
import com.calroren.bookteller.ui.home.adapter.AppCommAdapter
import com.calroren.bookteller.ui.home.enarea.contract.EnContentContract
import com.calroren.bookteller.ui.home.enarea.presenter.EnContentPresenter
import com.calroren.bookteller.vo.book.BookVo
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class EnLevelContentFragment(private val levelId: String) : BaseFragment<EnContentPresenter>(),
    EnContentContract.View {
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: AppCommAdapter
    private val mData = mutableListOf<BookVo>()
    override fun levelID(): String = levelId

    override fun initPresenter() {
        mPresenter = EnContentPresenter()
        mPresenter.attachView(this)
    }

    override fun loadData() {
        mPresenter.loadData()
    }

    override fun requestFailed() {
        super.requestFailed()
        smartRefreshLayout.finishLoadMore(false)
    }
    /**
     * A refresh empties mData first; otherwise the pending load-more is closed. For example, a
     * refresh with 10 books leaves 10, and a following load-more with 10 leaves 20.
     */
    override fun render(isRefresh:Boolean,list: List<BookVo>) {
        if (isRefresh) {
            mData.clear()
        } else {
            smartRefreshLayout.finishLoadMore()
        }
        mData.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun initView() {
        smartRefreshLayout = find(R.id.refresh_layout)
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setEnableLoadMore(true)
        smartRefreshLayout.setOnLoadMoreListener {
            mPresenter.loadMore()
        }
        recyclerView = find(R.id.recycle_view)
        recyclerView.layoutManager = GridLayoutManager(mActivity, 2, RecyclerView.VERTICAL, false)
        // The adapter is built over mData, which render later fills before calling
        // notifyDataSetChanged.
        adapter = AppCommAdapter(mActivity, mData, 2)
        recyclerView.adapter = adapter
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_en_level_content
    }
}
