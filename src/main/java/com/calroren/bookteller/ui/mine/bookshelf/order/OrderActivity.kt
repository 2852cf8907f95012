/*
 * Shows the user's bought books in a two-column grid. The activity hands itself to an
 * OrderPresenter in initPresenter, asks it to fetch in loadData, and gets the list back through
 * render. The adapter reads straight from mData, so render swaps that list's contents in place and
 * then tells the adapter to redraw.
 */
package com.calroren.bookteller.ui.mine.bookshelf.order

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseActivity
import com.calroren.bookteller.ui.mine.bookshelf.order.contract.OrderContract
import com.calroren.bookteller.ui.mine.bookshelf.order.presenter.OrderPresenter
import com.calroren.bookteller.vo.book.BookVo

class OrderActivity : BaseActivity<OrderPresenter>(), OrderContract.View{

    /**
     * OrderAdapter holds this same list by reference, so it must be changed in place and never
     * reassigned.
     */
    private val mData :MutableList<BookVo> = mutableListOf()
    private lateinit var adapter :OrderAdapter

    override fun getLayoutRes(): Int = R.layout.activity_order

    override fun initView() {
        find<View>(R.id.status_bar).layoutParams.height = statusBarHeight
        find<View>(R.id.back_img).setOnClickListener { killSelf() }
        find<TextView>(R.id.title).text = resources.getString(R.string.mine_order)
        find<RecyclerView>(R.id.recycle_view).apply {
            layoutManager = GridLayoutManager(mActivity, 2, RecyclerView.VERTICAL, false)
            // Inside apply, the bare name adapter means the RecyclerView's own property, so
            // this@OrderActivity is needed to set the activity's field.
            this@OrderActivity.adapter = OrderAdapter(mActivity, mData)
            adapter = this@OrderActivity.adapter
        }
    }

    override fun initPresenter() {
        mPresenter = OrderPresenter()
        this.mPresenter.attachView(this)
    }

    override fun loadData() {
        mPresenter.loadData()
    }

    override fun render(list: List<BookVo>) {
        // Clearing first makes each render replace the shown books rather than append to them.
        mData.clear()
        mData.addAll(list)
        adapter.notifyDataSetChanged()
    }
}
