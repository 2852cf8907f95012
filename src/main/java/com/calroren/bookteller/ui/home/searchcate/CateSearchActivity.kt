/*
 * Shows selectable category tags and the matching books in a three-column grid that pages through
 * load-more only. A tag click rebuilds cateParams (category code to selected tag code) from the
 * selection state held in mData and then asks the presenter to reload. The presenter reads those
 * filters through selectCates(). Its results come back through render(), which replaces the list,
 * or renderMore(), which appends a page. Both renderMore() and requestFailed() end the load-more
 * footer.
 */
package com.calroren.bookteller.ui.home.searchcate

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseActivity
import com.calroren.bookteller.listener.CateItemClickListener
import com.calroren.bookteller.ui.home.searchcate.adapter.CateSearchAdapter
import com.calroren.bookteller.ui.home.searchcate.contract.CateSearchContract
import com.calroren.bookteller.ui.home.searchcate.presenter.CateSearchPresenter
import com.calroren.bookteller.vo.catesearch.CateSearchWrapper
import com.calroren.bookteller.vo.catesearch.CateVo
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class CateSearchActivity: BaseActivity<CateSearchPresenter>(), CateSearchContract.View {
    override fun initView() {
        (find(R.id.status_bar) as View).layoutParams.height = statusBarHeight
        val backImg = find(R.id.back_img) as View
        backImg.setOnClickListener(this)

        refreshLayout = find(R.id.refresh_layout)
        // Pull-to-refresh is off; only reaching the bottom triggers paging through
        // mPresenter.loadMore().
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            mPresenter.loadMore()
        })

        val recycleView = find(R.id.recycle_view) as RecyclerView
        adapter = CateSearchAdapter(mActivity as Activity, mData)

        val gridLayoutManager = GridLayoutManager(mActivity as Context, 3, RecyclerView.VERTICAL, false)
        recycleView.layoutManager = gridLayoutManager
        adapter.cateItemClickListener = (object : CateItemClickListener {
            override fun result(cateVo: CateVo) {
                // The filters are rebuilt from scratch on every click, so tags that were
                // deselected drop out.
                cateParams.clear()
                tagsStr = ""

                // collect every selected tag, joining their names with "&"
                for (data in mData) {
                    val cateBean = data.cateBean
                    if (cateBean != null) {
                        val tagVOS = cateBean.tagVOS
                        // The `!!` throws if a wrapper has a cateBean whose tagVOS is null.
                        for (tag in tagVOS!!) {
                            if (tag.isSelect) {
                                // The map is keyed by category code, so it holds one tag per
                                // category and a later selected tag in the same category
                                // overwrites an earlier one; tagsStr still joins every selected
                                // name, e.g. "A" and "B" give "A&B".
                                cateParams[cateBean.code] = tag.code
                                tagsStr = if (TextUtils.isEmpty(tagsStr)) {
                                    tag.name
                                } else {
                                    "$tagsStr&${tag.name}"
                                }
                            }
                        }
                    }
                }

                // This runs after cateParams is rebuilt because the presenter reads the filters
                // through selectCates().
                mPresenter.loadData()

                // Redraws the grid so the changed selection state shows.
                adapter.notifyDataSetChanged()
            }
        })
        recycleView.adapter = adapter
    }

    override fun onClick(view: View) {
        super.onClick(view)

        // Every click that reaches this handler closes the activity; in this class only the back
        // image registers it.
        killSelf()
    }

    override fun initPresenter() {
        mPresenter = CateSearchPresenter()
        mPresenter.attachView(this)
    }

    override fun getLayoutRes(): Int = R.layout.activity_cate_search

    /**
     * Loads the category tags first, then the first page of books.
     */
    override fun loadData() {
        mPresenter.loadCate()

        mPresenter.loadData()
    }

    override fun render(wrapper: List<CateSearchWrapper>) {
        mData.clear()
        mData.addAll(wrapper)
        adapter.notifyDataSetChanged()
    }

    override fun renderMore(wrapper: List<CateSearchWrapper>) {
        refreshLayout.finishLoadMore()
        mData.addAll(wrapper)
        // The start index is the new size minus the added count; with 10 items and 5 new ones, 5
        // items are inserted from position 10.
        adapter.notifyItemRangeInserted(mData.size - wrapper.size, wrapper.size)
    }

    /**
     * Returns the live map, so the presenter sees the latest selection.
     */
    override fun selectCates(): Map<String, String> = cateParams

    override fun requestFailed() {
        super.requestFailed()
        // Stops the load-more spinner when a request fails as well.
        refreshLayout.finishLoadMore()
    }

    private val mData = ArrayList<CateSearchWrapper>()
    private lateinit var adapter: CateSearchAdapter
    private lateinit var refreshLayout: SmartRefreshLayout

    private val cateParams = HashMap<String, String>()
    private var tagsStr = ""
}
