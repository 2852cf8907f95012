/*
 * Same best-seller list as the Chinese fragment, differing only in its language value and layout.
 * Rows live in mData, which the adapter reads, and the presenter attached in initPresenter
 * supplies pages. loadData and the load-more pull request data, and render, renderMore and
 * requestFailed handle the replies. initView has to run first, since refreshLayout and adapter are
 * lateinit.
 */
package com.calroren.bookteller.ui.home.bestsell

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseFragment
import com.calroren.bookteller.ui.home.bestsell.adapter.BestSellAdapter
import com.calroren.bookteller.ui.home.bestsell.contract.CateBestsellContract
import com.calroren.bookteller.ui.home.bestsell.presenter.CateBestSellPresenter
import com.calroren.bookteller.vo.book.BookVo
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class BestSellEnFragment : BaseFragment<CateBestSellPresenter>(), CateBestsellContract.View {

    private lateinit var refreshLayout: SmartRefreshLayout
    /**
     * The adapter is built on this list, so each edit must be followed by a notify on the adapter.
     */
    private val mData = ArrayList<BookVo>()
    private lateinit var adapter : BestSellAdapter

    override fun language(): String = "en"

    override fun initView() {
        refreshLayout = find(R.id.refresh_layout)
        // Pull-to-refresh is off; only the end of the list triggers another request.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnLoadMoreListener {
            mPresenter.loadData()
        }
        val rv = find<RecyclerView>(R.id.recycle_view)
        rv.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        adapter = BestSellAdapter(mActivity, mData)
        rv.adapter = adapter
    }

    override fun getLayoutRes(): Int = R.layout.fragment_best_sell_en

    override fun initPresenter() {
        mPresenter = CateBestSellPresenter()
        mPresenter.attachView(this)
    }


    override fun loadData() {
        mPresenter.loadData()
    }

    override fun render(list: List<BookVo>) {
        mData.clear()
        mData.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun renderMore(list: List<BookVo>) {
        refreshLayout.finishLoadMore()
        mData.addAll(list)
        // Inserted rows begin at the old size: 30 rows plus 5 new ones inserts rows 30 to 34. An
        // empty page inserts nothing.
        adapter.notifyItemRangeInserted(mData.size - list.size, list.size)
    }

    override fun requestFailed() {
        super.requestFailed()
        // Ends the load-more spinner when the request fails as well as when it succeeds.
        refreshLayout.finishLoadMore()

    }
}
