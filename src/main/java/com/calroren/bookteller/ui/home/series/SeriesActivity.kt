/*
 * Shows one series screen: a collapsing header with a cover image and title, a bottom purchase
 * area, and a two-column grid of the series' header and book entries. The presenter drives it:
 * loadData asks SeriesPresenter for data, and the result arrives through render, which fills the
 * header and appends entries to the list the adapter displays. bookId and currentSeries expose
 * this view's state through the contract. render reads views and the adapter assigned in initView,
 * so initView must run first. Tapping a book card opens that book's detail page.
 */
package com.calroren.bookteller.ui.home.series

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseActivity
import com.calroren.bookteller.ui.home.series.adapter.SeriesItemAdapter
import com.calroren.bookteller.ui.home.series.contract.SeriesContract
import com.calroren.bookteller.ui.home.series.presenter.SeriesPresenter
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.home.ActivitiesVo
import com.calroren.bookteller.vo.series.SeriesWrapper
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.vinsen.org.mylibrary.comm.OnRyClickListener

class SeriesActivity : BaseActivity<SeriesPresenter>(), SeriesContract.View {

  @Autowired
  @JvmField
  var bookId = ""
  /**
   * Backing list handed to the adapter in initView; render appends to it and then notifies that
   * adapter.
   */
  private val seriesData = ArrayList<SeriesWrapper>()
  private lateinit var actionTitle : TextView
  private lateinit var headerImg : ImageView
  private lateinit var recyclerView : RecyclerView
  private lateinit var buyContainer : View
  private lateinit var topicContainer : View
  private lateinit var openVip : View
  private lateinit var price : TextView
  private lateinit var discontPrice : TextView
  /**
   * Null until render stores the loaded series; currentSeries returns it.
   */
  private var seriesVo : ActivitiesVo?= null
  private lateinit var adapter: SeriesItemAdapter

  override fun getLayoutRes(): Int {
    return R.layout.activity_series
  }

  override fun bookId(): String {
    return bookId
  }

  override fun initView() {
    val toolbar = find<Toolbar>(R.id.toolbar)
    // Push the toolbar below the status bar
    val layoutParams = toolbar.layoutParams as CollapsingToolbarLayout.LayoutParams
    layoutParams.topMargin = statusBarHeight
    actionTitle = find(R.id.title)
    val backImg = find<ImageView>(R.id.back_img)
    val shareImg = find<ImageView>(R.id.share_img)
    backImg.setOnClickListener(this)
    shareImg.setOnClickListener(this)
    // actionTitle is passed in here, so it has to be assigned before this call or the lateinit
    // read throws.
    mPresenter.handleHeader(actionTitle, backImg, shareImg, find<AppBarLayout>(R.id.app_bar))
    headerImg = find(R.id.header_img)
    buyContainer = find(R.id.buy_container)
    topicContainer = find(R.id.topic_buy_container)
    openVip = find(R.id.open_vip)
    price = find(R.id.price)
    discontPrice = find(R.id.discount_price)
    recyclerView = find(R.id.recycle_view)
    // Two spans per row: the adapter's span lookup gives header rows both spans and each book one.
    recyclerView.layoutManager = GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL,
      false)
    adapter = SeriesItemAdapter(mActivity, seriesData)
    recyclerView.adapter = adapter
    // vo.id!! throws if a tapped book has no id.
    adapter.onItemClickListener = OnRyClickListener { _, vo, _ ->
      JumpHelper.detail(vo.id!!, false)
    }
  }

  override fun onClick(view: View) {
    // The base handler runs before the ids matched here; any other id falls through the when
    // unhandled.
    super.onClick(view)
    when(view.id) {
      R.id.back_img -> killSelf()
      R.id.share_img -> mPresenter.share()
    }
  }

  override fun initPresenter() {
    mPresenter = SeriesPresenter()
    mPresenter.attachView(this)
  }

  override fun loadData() {
    mPresenter.getData()
  }

  override fun currentSeries(): ActivitiesVo? {
    return seriesVo
  }

  /**
   * Uses the lateinit views and adapter, so it needs initView to have run already. Entries are
   * appended to seriesData, so rows already present stay.
   */
  override fun render(seriesVo: ActivitiesVo, series: List<SeriesWrapper>) {
    // Stored first, so currentSeries returns this series from here on, including during the
    // presenter call below.
    this.seriesVo = seriesVo
    mPresenter.hanlderBottom(recyclerView, price, discontPrice, buyContainer, topicContainer, openVip)
    actionTitle.text=seriesVo.title
    // listcover!! throws if the series has no list cover.
    AppUtils.loadImage(mActivity, seriesVo.listcover!!, headerImg)
    seriesData.addAll(series)
    adapter.notifyDataSetChanged()
  }
}
