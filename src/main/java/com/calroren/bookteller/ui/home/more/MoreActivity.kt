/*
 * Shows a three-column grid of books for the id passed in by the router, with the passed title in
 * the header. initPresenter creates and attaches the presenter, and initView builds the grid.
 * loadData asks the presenter for data, and render adds the received books to the adapter's list.
 */
package com.calroren.bookteller.ui.home.more

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseActivity
import com.calroren.bookteller.ui.home.more.adapter.MoreItemAdapter
import com.calroren.bookteller.ui.home.more.contract.MoreContract
import com.calroren.bookteller.ui.home.more.presenter.MorePresenter
import com.calroren.bookteller.vo.book.BookVo
import com.calroren.bookteller.vo.home.ActivitiesVo

class MoreActivity : BaseActivity<MorePresenter>(), MoreContract.View {
    /**
     * Set only in initView, so render must not run before initView.
     */
    private lateinit var moreItemAdapter: MoreItemAdapter
    /**
     * Passed to the adapter when it is built; render adds to this list and then notifies the
     * adapter.
     */
    private val booksData = ArrayList<BookVo>()

    @JvmField
    var bookId = ""
    @JvmField
    var title = ""

    override fun getLayoutRes(): Int = R.layout.activity_more

    override fun bookId(): String = bookId

    override fun initPresenter() {
        mPresenter = MorePresenter()
        mPresenter.attachView(this)
    }

    override fun initView() {
        // Sizes the placeholder view to the status bar height so the header starts below it.
        find<View>(R.id.status_bar).layoutParams.height = statusBarHeight

        find<View>(R.id.back_img).setOnClickListener {
            killSelf()
        }

        find<TextView>(R.id.title).text = title

        find<RecyclerView>(R.id.recycle_view).apply {
            layoutManager = GridLayoutManager(mActivity, 3)
            moreItemAdapter = MoreItemAdapter(mActivity, booksData, 3)
            adapter = moreItemAdapter
        }
    }

    override fun loadData() {
        mPresenter.getData()
    }

    override fun render(more: ActivitiesVo) {
        // A null books list changes nothing. Books are appended rather than replaced, so each
        // render call adds to what is already shown.
        more.books?.let {
            booksData.addAll(it)
            moreItemAdapter.notifyDataSetChanged()
        }
    }
}
