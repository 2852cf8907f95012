/*
 * Search screen that reads the keyword from the input field and hands searches to SearchPresenter,
 * which reports back through keyword(), render() and hideCateSearchLink(). Results replace the
 * contents of mData, the list shared with SearchAdapter. Clicking a history item in the list
 * refills the input and searches again. When onlySearch is set, the category-search link starts
 * hidden and the initial presenter load is skipped.
 */
package com.calroren.bookteller.ui.home.search

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseActivity
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.home.search.adapter.SearchAdapter
import com.calroren.bookteller.ui.home.search.contract.SearchContract
import com.calroren.bookteller.ui.home.search.presenter.SearchPresenter
import com.calroren.bookteller.vo.search.SearchWrapper
import com.vinsen.org.mylibrary.comm.OnRyClickListener

class SearchActivity : BaseActivity<SearchPresenter>(), SearchContract.View {

    // Filled from the intent extra "onlySearch" by the ARouter injector
    @JvmField
    var onlySearch: Boolean = false

    private lateinit var edit: EditText

    private lateinit var cateSearchLink: View

    /**
     * Owned by the activity and passed to the adapter. It is changed in place, so the adapter
     * keeps seeing the same list.
     */
    private val mData = mutableListOf<SearchWrapper>()
    private lateinit var adapter: SearchAdapter

    override fun getLayoutRes(): Int {
        return R.layout.activity_search
    }

    override fun initView() {
        edit = find(R.id.search_input)
        edit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mPresenter.search()
                }
                // Returning false leaves the event unconsumed, so the default editor-action
                // handling still runs after the search.
                return false
            }
        })
        val statusBar: View = find(R.id.status_bar)
        // Sizes the placeholder view to the status bar height so the content below it is not drawn
        // under the system bar.
        statusBar.layoutParams.height = statusBarHeight
        val cancel: View = find(R.id.cancel)
        cancel.setOnClickListener(this)

        cateSearchLink = find(R.id.go_cate_search)
        cateSearchLink.setOnClickListener(this)
        if (onlySearch) {
            cateSearchLink.visibility = View.GONE
        } else {
            cateSearchLink.visibility = View.VISIBLE
        }

        val ry = find(R.id.recycle_view) as RecyclerView
        ry.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        adapter = SearchAdapter(mActivity as Activity, mData)
        ry.adapter = adapter
        adapter.historyItemClick = (object : OnRyClickListener<String> {
            override fun onClick(view: View?, item: String?, position: Int) {
                // keyword() reads this field, so setting the text first makes the clicked history
                // entry the current keyword.
                edit.setText(item)
                mPresenter.search()
            }
        })
    }

    override fun initPresenter() {
        mPresenter = SearchPresenter()
        mPresenter.attachView(this)
    }

    override fun loadData() {
        if (onlySearch) {

        } else {
            mPresenter.loadData()
        }
    }

    override fun onClick(view: View) {
        // Calls super first so the base class can handle its own click logic before the
        // screen-specific cases.
        super.onClick(view)
        when (view.id) {
            R.id.cancel -> {
                killSelf()
            }
            R.id.go_cate_search -> {
                JumpHelper.cateSearch()
            }
        }
    }

    override fun keyword(): String {
        // Surrounding whitespace is removed, so "  novel " becomes "novel" and input made only of
        // spaces yields an empty string.
        return edit.text.trim().toString()
    }

    override fun hideCateSearchLink(isHide: Boolean) {
        if (isHide) {
            cateSearchLink.visibility = View.GONE
        } else {
            cateSearchLink.visibility = View.VISIBLE
        }
    }

    override fun render(result: List<SearchWrapper>) {
        mData.clear()
        mData.addAll(result)
        // The whole list is redrawn, because the old contents were replaced rather than updated
        // item by item.
        adapter.notifyDataSetChanged()
    }
}
