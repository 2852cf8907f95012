/*
 * Shows the listen home page as a vertical RecyclerView whose adapter shares this fragment's mData
 * list. The presenter is created and attached in initPresenter, and loadData hands the request to
 * it. The presenter later calls render, which refills mData in place and refreshes the adapter.
 * While the list scrolls, every scroll step posts a MessageEvent that hides or shows the listen
 * float pop.
 */
package com.calroren.bookteller.ui.booklisten

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseFragment
import com.calroren.bookteller.message.MessageEvent
import com.calroren.bookteller.ui.booklisten.adapter.ListenHomeAdapter
import com.calroren.bookteller.ui.booklisten.contract.ListenHomeContract
import com.calroren.bookteller.ui.booklisten.presenter.ListenHomePresenter
import com.calroren.bookteller.vo.listen.ListenHomeVo

/**
 * 听书首页
 */
class ListenBookFragment : BaseFragment<ListenHomePresenter>(), ListenHomeContract.View {
    /**
     * The same list instance is given to the adapter, so render must change its contents rather
     * than assign a new list.
     */
    private var mData = ArrayList<ListenHomeVo>()
    private lateinit var adapter: ListenHomeAdapter
    override fun getLayoutRes() = R.layout.fragment_listen_book

    override fun initView() {
        // Sizes the status bar spacer view to the status bar height so the content starts below
        // it.
        find<View>(R.id.status_bar).layoutParams.height = statusBarHeight
        val recycleView = find<RecyclerView>(R.id.recycle_view)
        recycleView.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        // render uses adapter, so it must not run before initView has set it, or the lateinit
        // access throws.
        adapter = ListenHomeAdapter(mActivity, mData)
        recycleView.adapter = adapter
        recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A positive dy means the content moved up. Zero and negative dy both fall into
                // the else branch and post show.
                if (dy > 0) {//上拉
                    post(MessageEvent(MessageEvent.hideListenFloatPop))
                } else {
                    post(MessageEvent(MessageEvent.showListenFloatPop))
                }
            }
        })
    }

    override fun initPresenter() {
        mPresenter = ListenHomePresenter()
        mPresenter.attachView(this)
    }

    override fun loadData() {
        mPresenter.loadData()
    }

    override fun render(list: List<ListenHomeVo>) {
        // Clearing before adding replaces the whole page, so rendering twice does not duplicate
        // rows.
        mData.clear()
        mData.addAll(list)
        adapter.notifyDataSetChanged()
    }
}
