/*
 * Shows a vertical list of the newest books, with load-more paging and a back button. The
 * presenter fills the view through render, which replaces the list, and renderMore, which appends
 * a page. Both change mData, the same list the NewestAdapter holds, and then notify the adapter.
 * Pull-to-refresh is off, so later pages come only from the load-more gesture. renderMore or
 * requestFailed then ends that gesture.
 */
package com.calroren.bookteller.ui.home.newest

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseActivity
import com.calroren.bookteller.ui.home.newest.adapter.NewestAdapter
import com.calroren.bookteller.ui.home.newest.contract.NewestContract
import com.calroren.bookteller.ui.home.newest.presenter.CateNewestPresenter
import com.calroren.bookteller.vo.book.BookVo
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class NewestActivity : BaseActivity<CateNewestPresenter>() ,NewestContract.View{
    private val mData = ArrayList<BookVo>()
    private lateinit var adapter : NewestAdapter
    private lateinit var refreshLayout: SmartRefreshLayout

    override fun initView() {
        find<View>(R.id.status_bar).layoutParams.height = statusBarHeight
        find<View>(R.id.back_img).setOnClickListener(this)

        refreshLayout = find(R.id.refresh_layout)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnLoadMoreListener { mPresenter.loadData() }
        val recycleView = find<RecyclerView>(R.id.recycle_view)
        recycleView.layoutManager = LinearLayoutManager(
            mActivity, LinearLayoutManager.VERTICAL, false
        )
        adapter = NewestAdapter(
            mActivity,
            mData
        )
        recycleView.adapter = adapter
    }

    /**
     * The back image is the only view given this listener here, so any click closes the screen.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        killSelf()
    }

    override fun initPresenter() {
        mPresenter = CateNewestPresenter()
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
        // The start index is the old size: with 30 items and 10 new ones, positions 30 to 39 are
        // reported as inserted.
        adapter.notifyItemRangeInserted(mData.size - list.size, list.size)
    }

    override fun requestFailed() {
        super.requestFailed()
        refreshLayout.finishLoadMore()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_newest
    }
}
