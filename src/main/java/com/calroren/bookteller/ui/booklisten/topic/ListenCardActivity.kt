/*
 * Shows a vertical list of topic cards for the topic id delivered in the intent. The presenter
 * reads that id through topicId() and calls render() with the results. render() refills mData, the
 * same list object the adapter was built with, and then refreshes the adapter.
 */
package com.calroren.bookteller.ui.booklisten.topic

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseActivity
import com.calroren.bookteller.ui.booklisten.topic.adapter.ListenCardAdapter
import com.calroren.bookteller.ui.booklisten.topic.contract.ListenTopicModelContract
import com.calroren.bookteller.ui.booklisten.topic.presenter.ListenModelPresenter
import com.calroren.bookteller.vo.listen.ListenMoreTopicVo

class ListenCardActivity : BaseActivity<ListenModelPresenter>(), ListenTopicModelContract.View {

    @JvmField
    var topicId: String = ""

    private val mData = arrayListOf<ListenMoreTopicVo>()

    private lateinit var adapter: ListenCardAdapter

    override fun getLayoutRes(): Int = R.layout.activity_listen_card

    override fun initView() {
        find<View>(R.id.status_bar).layoutParams.height = statusBarHeight
        find<View>(R.id.back_img).setOnClickListener { killSelf() }
        find<TextView>(R.id.title).text = getString(R.string.topic_model)

        find<RecyclerView>(R.id.recycle_view).apply {
            layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
            // Inside apply, a bare adapter means RecyclerView.adapter, so the activity's lateinit
            // field needs the labelled this.
            this@ListenCardActivity.adapter = ListenCardAdapter(mActivity, mData)
            adapter = this@ListenCardActivity.adapter
        }

    }

    override fun initPresenter() {
        mPresenter = ListenModelPresenter()
        mPresenter.attachView(this)
    }

    override fun loadData() {
        mPresenter.loadData()
    }


    override fun topicId(): String {
        return topicId
    }

    override fun render(list: List<ListenMoreTopicVo>) {
        // The list is changed in place because the adapter keeps this exact instance, and swapping
        // in a new list would leave it showing old rows.
        mData.run {
            clear()
            addAll(list)
        }
        // adapter is lateinit, so a render() before initView() would throw
        // UninitializedPropertyAccessException.
        adapter.notifyDataSetChanged()
    }
}
