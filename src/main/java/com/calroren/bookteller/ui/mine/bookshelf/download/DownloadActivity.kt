/*
 * Shows the downloaded books in a two-column grid and lets the user tick items and delete them.
 * Each resume asks the presenter to load data, and the list comes back through render, which
 * refills mData and refreshes the adapter. The end_title button switches edit mode, showing
 * edit_layout with its select-all and delete buttons. The isSelect flags on the entities in mData
 * are the selection state shared by the adapter, select-all, delete and editBookIds.
 */
package com.calroren.bookteller.ui.mine.bookshelf.download

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseActivity
import com.calroren.bookteller.database.entity.DownloadEntity
import com.calroren.bookteller.ui.mine.bookshelf.download.contract.DownloadContract
import com.calroren.bookteller.ui.mine.bookshelf.download.presenter.DownloadPresenter

class DownloadActivity : BaseActivity<DownloadPresenter>(), DownloadContract.View {
    /**
     * The same list object is handed to DownItemAdapter and is only cleared and refilled, never
     * reassigned, so the adapter is notified about changes to this list.
     */
    private var mData: ArrayList<DownloadEntity> = ArrayList()
    private lateinit var adapter: DownItemAdapter

    private lateinit var editTv: TextView
    private lateinit var editLayout: View

    override fun initView() {
        find<View>(R.id.status_bar).layoutParams.height = statusBarHeight
        find<View>(R.id.back_img).setOnClickListener(this)
        (find(R.id.title) as TextView).text = resources.getString(R.string.mine_download)
        editTv = find(R.id.end_title)
        editTv.text = resources.getString(R.string.edit)
        editTv.setOnClickListener(this)
        val recycleView = find(R.id.recycle_view) as RecyclerView
        recycleView.layoutManager = GridLayoutManager(mActivity, 2, RecyclerView.VERTICAL, false)
        adapter = DownItemAdapter(mActivity, mData)
        recycleView.adapter = adapter

        editLayout = find(R.id.edit_layout)
        find<View>(R.id.select_all).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // Sets every item to the opposite of the current select-all state, then flips the
                // flag; with isSelectAll false, all items become ticked and isSelectAll becomes
                // true.
                if (isSelectAll) {
                    mData.forEach {
                        it.isSelect = false
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    mData.forEach {
                        it.isSelect = true
                        adapter.notifyDataSetChanged()
                    }
                }
                isSelectAll = !isSelectAll
            }
        })
        find<View>(R.id.delete).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // With select-all on and nothing unticked since, the whole download list is
                // cleared at once
                if (isSelectAll && mData.all { it.isSelect }) {
                    mPresenter.clear()
                } else {
                    mPresenter.delete()
                }
            }
        })
    }

    /**
     * Reset to false each time edit mode is entered. While every item stays ticked, decides whether
     * delete clears every download or removes only the selected ids.
     */
    private var isSelectAll = false

    /**
     * Collects ids in list order from ticked items only, so with nothing ticked the result is
     * empty.
     */
    override fun editBookIds(): List<String> {
        val ids = ArrayList<String>()
        mData.forEach {
            if (it.isSelect) {
                ids.add(it.id)
            }
        }
        return ids
    }

    override fun initPresenter() {
        mPresenter = DownloadPresenter()
        mPresenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        mPresenter.loadData()
    }

    override fun loadData() {
    }

    /**
     * The presenter calls this each time the model posts a list, including after every delete or
     * clear.
     */
    override fun render(list: List<DownloadEntity>) {
        mData.clear()
        mData.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun getLayoutRes(): Int = R.layout.activity_download

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.back_img -> {
                killSelf()
            }
            R.id.end_title -> {
                // With an empty list the button does nothing, so edit mode cannot be entered when
                // there is nothing to select.
                if (mData.size < 1) {
                    return
                }
                // The current label acts as the edit-mode flag: a label of edit means the screen
                // is not editing, so this branch enters edit mode and clears every tick first.
                if (editTv.text == resources.getString(R.string.edit)) {
                    editTv.text = resources.getString(R.string.finish)
                    editLayout.visibility = View.VISIBLE
                    adapter.isEdit = true
                    mData.forEach {
                        it.isSelect = false
                    }
                    isSelectAll = false
                    adapter.notifyDataSetChanged()

                } else {
                    // Leaving edit mode keeps the isSelect flags as they are; they are reset only
                    // on the next entry.
                    editTv.text = resources.getString(R.string.edit)
                    editLayout.visibility = View.GONE
                    adapter.isEdit = false

                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
