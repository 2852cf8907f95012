/*
 * Shows one listening topic as a scrolling list under a collapsing header. The presenter fetches
 * the data and calls back render(), which sets the title and header image and appends rows into
 * seriesData; the adapter reads that same list. The activity registers a listener on the global
 * MediaPlayerHelper so that every row redraws when a track prepares, and on destroy it removes the
 * listener only if it is still the registered one. Returning to the screen also redraws the rows,
 * so each row's playing overlay matches the player state.
 */
package com.calroren.bookteller.ui.booklisten.more

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseActivity
import com.calroren.bookteller.ui.booklisten.more.adapter.ListenTopicAdapter
import com.calroren.bookteller.ui.booklisten.more.contract.ListenTopicContract
import com.calroren.bookteller.ui.booklisten.more.presenter.ListenTopicPresenter
import com.calroren.bookteller.ui.detail.picdetail.MediaPlayerHelper
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.listen.ListenHomeVo
import com.calroren.bookteller.vo.series.SeriesWrapper
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

class ListenTopicActivity : BaseActivity<ListenTopicPresenter>(), ListenTopicContract.View {

    @JvmField var topicId: String = ""
    private var seriesVo: ListenHomeVo? = null
    /**
     * The adapter holds this same list object, so render() appends into it instead of replacing
     * it.
     */
    private val seriesData = arrayListOf<SeriesWrapper>()
    private lateinit var headerImg: ImageView
    private lateinit var actionTitle: TextView
    private lateinit var adapter: ListenTopicAdapter
    /**
     * This is kept so onDestroy can tell whether the global slot in MediaPlayerHelper still holds
     * this activity's listener.
     */
    private var prepareListener: MediaPlayerHelper.PrepareListener? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_listen_topic
    }

    override fun initView() {
        val layoutParams = find<Toolbar>(R.id.toolbar).layoutParams as CollapsingToolbarLayout.LayoutParams
        // Pushes the toolbar down by the status bar height so it sits below the status bar.
        layoutParams.topMargin = statusBarHeight

        actionTitle = find(R.id.title)
        val backImg = find<ImageView>(R.id.back_img)
        backImg.setOnClickListener(this)
        val shareImg = find<ImageView>(R.id.share_img)
        shareImg.setOnClickListener(this)
        mPresenter.handleHeader(actionTitle, backImg, shareImg, find<AppBarLayout>(R.id.app_bar))
        headerImg = find(R.id.header_img)

        val recyclerView = find<RecyclerView>(R.id.recycle_view)
        val layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        adapter = ListenTopicAdapter(mActivity, seriesData)
        recyclerView.adapter = adapter

        // Each time the player prepares, all rows are redrawn so the playing overlay moves to the
        // current book.
        prepareListener = (object : MediaPlayerHelper.PrepareListener {
            override fun prepare(duration: Int) {
                adapter.notifyDataSetChanged()
            }
        })
        // This replaces any listener another screen had set, because MediaPlayerHelper keeps only
        // one at a time.
        MediaPlayerHelper.prepareListener = prepareListener
    }

    override fun onDestroy() {
        // The global is cleared only while it is still this activity's listener, so a newer
        // screen's listener is left in place.
        if (MediaPlayerHelper.prepareListener === prepareListener) {
            MediaPlayerHelper.prepareListener = null
        }
        prepareListener = null
        super.onDestroy()
    }

    override fun initPresenter() {
        mPresenter = ListenTopicPresenter()
        mPresenter.attachView(this)
    }

    override fun loadData() {
        mPresenter.getData()
    }

    override fun onResume() {
        super.onResume()
        // Rebinds when the screen comes back because playback may have changed while it was
        // hidden; this is skipped before any data has arrived.
        if (seriesData.size > 0) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.back_img -> {
                killSelf()
            }
            R.id.share_img -> {
                mPresenter.share()
            }
        }
    }

    /**
     * The rows mix header and book entries, and the adapter chooses each row's layout from its
     * type.
     */
    override fun render(seriesVo: ListenHomeVo, series: List<SeriesWrapper>) {
        this.seriesVo = seriesVo
        actionTitle.text = seriesVo.title
        AppUtils.loadImage(mActivity, seriesVo.backGroundImg!!, headerImg)
        seriesData.addAll(series)
        adapter.notifyDataSetChanged()
    }

    override fun topicId(): String {
        return topicId
    }

    /**
     * This stays null until render() has run.
     */
    override fun currentSeries(): ListenHomeVo? {
        return seriesVo
    }
}
