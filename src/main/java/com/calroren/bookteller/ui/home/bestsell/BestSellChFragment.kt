/*
 * Shows a vertical best-seller list whose rows are drawn by BestSellAdapter from mData. The
 * presenter is made and attached in initPresenter. loadData and the load-more gesture both ask it
 * for data, which comes back through render, renderMore or requestFailed. initView must run before
 * any of these, because refreshLayout and adapter are lateinit.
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

class BestSellChFragment : BaseFragment<CateBestSellPresenter>(), CateBestsellContract.View {

    private lateinit var refreshLayout: SmartRefreshLayout
    /**
     * Passed to the adapter in initView, so every change here is followed by a notify call.
     */
    private val mData = ArrayList<BookVo>()
    private lateinit var adapter : BestSellAdapter

    /**
     * This value is the only thing besides the layout that sets this fragment apart from the
     * English one.
     */
    override fun language(): String = "1"

    override fun initView() {
        refreshLayout = find(R.id.refresh_layout)
        // Only load-more is enabled, so the first page comes only from loadData.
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

    override fun getLayoutRes(): Int = R.layout.fragment_best_sell_ch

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
        // New rows start where the old list ended: with 20 rows and 10 new ones, the size becomes
        // 30, and rows 20 to 29 are inserted.
        adapter.notifyItemRangeInserted(mData.size - list.size, list.size)
    }

    override fun requestFailed() {
        super.requestFailed()
        // The footer is also stopped on failure, so a new pull can start.
        refreshLayout.finishLoadMore()

    }
}
