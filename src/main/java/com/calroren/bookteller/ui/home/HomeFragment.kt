/*
 * Drives the home screen: initView finds the views, configures the banner, hooks up click and
 * scroll listeners and builds the activities list, then loadData asks the presenter for content.
 * The presenter answers through renderBanner, renderActivties and renderFloat. Each of these
 * callbacks uses lateinit fields set in initView, so initView must have run before any of them.
 * imgUrls and activitiesData are the fragment's backing lists; each render clears and refills
 * them, so a reload replaces old content instead of appending to it. onResume separately shows or
 * hides the throw-screen indicator from a stored preference.
 */
package com.calroren.bookteller.ui.home

import android.view.View
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.App
import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseFragment
import com.calroren.bookteller.dialog.throw_screen.ThrowScreenHelper
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.message.MessageEvent
import com.calroren.bookteller.ui.home.adapter.HomeActivitiesAdapter
import com.calroren.bookteller.ui.home.contract.HomeContract
import com.calroren.bookteller.ui.home.presenter.HomePresenter
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.utils.CardTransformer
import com.calroren.bookteller.utils.GlideImageLoader
import com.calroren.bookteller.view.HeaderView
import com.calroren.bookteller.vo.SplashVo
import com.calroren.bookteller.vo.home.ActivitiesVo
import com.calroren.bookteller.vo.home.BannerVo
import com.vinsen.org.mylibrary.comm.PreUtils
import com.youth.banner.Banner

/**
 * 首页
 */

class HomeFragment : BaseFragment<HomePresenter>(),
    HomeContract.View {
    //banner
    private lateinit var banner: Banner
    //activties
    private lateinit var activitiesRecycleView: RecyclerView
    //throw screen status
    private lateinit var throwScreenImg: View
    private lateinit var floatImg: ImageView

    private val imgUrls = arrayListOf<String>()
    private val activitiesData = arrayListOf<ActivitiesVo>()
    private lateinit var adapter: HomeActivitiesAdapter

    override fun getLayoutRes(): Int = R.layout.fragment_home

    override fun initView() {
        //设置沉浸式状态栏
        find<View>(R.id.status_bar).layoutParams.height = statusBarHeight
        //点击搜索
        find<View>(R.id.search_ic)
            .setOnClickListener(this)
        //banner设置
        banner = find<Banner>(R.id.home_banner)
            .apply {
                //自动轮播
                this.isAutoPlay(true)
                //轮播时间
                this.setDelayTime(4000)
                //转场动画
                this.setPageTransformer(true, CardTransformer())
                this.setOffscreenPageLimit(3)
                //设置样式，里面有很多种样式可以自己都看看效果
                this.setBannerStyle(0)
                //设置图片加载器
                this.setImageLoader(GlideImageLoader())
            }
        //点击分城纯搜索和英文专区最畅销和最新
        find<View>(R.id.cate_search_layout)
            .setOnClickListener(this)
        find<View>(R.id.en_area_layout)
            .setOnClickListener(this)
        find<View>(R.id.best_sell_layout)
            .setOnClickListener(this)
        find<View>(R.id.newest_layout)
            .setOnClickListener(this)
        //活动
        activitiesRecycleView = find(R.id.activities_list)
        activitiesRecycleView.run {
            this.setHasFixedSize(true)
            // Turned off so the list moves with the enclosing NestedScrollView rather than
            // scrolling on its own.
            this.isNestedScrollingEnabled = false
            // The adapter holds the same activitiesData list that renderActivties refills in
            // place, so notifying it is enough to show new items.
            this@HomeFragment.adapter = HomeActivitiesAdapter(mActivity, activitiesData)
            this.layoutManager = LinearLayoutManager(mActivity).apply {
                this.orientation = LinearLayoutManager.VERTICAL
            }
            this.adapter = this@HomeFragment.adapter
        }
        //throw screen status
        throwScreenImg = find<View>(R.id.throw_screen_status)
        //floatView
        floatImg = find<ImageView>(R.id.float_img)
        // The !! throws if ThrowScreenHelper.bookId is null when tapped; the indicator is visible
        // only while the isThrowingScreen preference is true (see onResume).
        throwScreenImg.setOnClickListener{
            JumpHelper.videoPlayer(ThrowScreenHelper.bookId!!)
        }
        //scrollview listener
        find<NestedScrollView>(R.id.scrollView)
            .setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                if (scrollY > 100) {
                    // Fires on every scroll change, so events repeat while scrolling: scrollY 150
                    // posts hide, and scrolling back to 100 or less posts show.
                    post(MessageEvent(MessageEvent.hideListenFloatPop))
                } else {
                    post(MessageEvent(MessageEvent.showListenFloatPop))
                }
            }

    }

    override fun initPresenter() {
        // Created and attached here because loadData and renderBanner call through mPresenter.
        mPresenter = HomePresenter()
        mPresenter.attachView(this)
    }

    override fun onClick(view: View) {
        // The base handler runs first; ids not matched below get no extra action.
        super.onClick(view)
        when(view.id){
             //点击搜索
            R.id.search_ic ->JumpHelper.search(false)
            //分类
            R.id.cate_search_layout->JumpHelper.cateSearch()
            R.id.en_area_layout->JumpHelper.cateEnArea()
            R.id.best_sell_layout->JumpHelper.cateBestSell()
            R.id.newest_layout->JumpHelper.cateNewest()
        }
    }

    override fun loadData() {
        mPresenter.loadData()
    }

    override fun renderBanner(banners: List<BannerVo>) {
        // The presenter adjusts the header views from the banner data before the images are set
        // and playback starts.
        mPresenter.handleBanner(find<View>(R.id.header), find<HeaderView>(R.id.header_view), banner, banners)
        // Cleared so a repeat load replaces the old covers; three banners yield three URLs in the
        // same order.
        imgUrls.clear()
        banners.forEach {
            imgUrls.add(it.cover)
        }
        banner.setImages(imgUrls).start()
    }

    override fun renderActivties(activities: List<ActivitiesVo>) {
        // Refilled in place rather than reassigned, because the adapter keeps a reference to this
        // list.
        activitiesData.clear()
        activitiesData.addAll(activities)
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Read on every resume so the indicator reflects any change made while the fragment was in
        // the background.
        if (PreUtils.getBool("isThrowingScreen", false)) {
            throwScreenImg.visibility = View.VISIBLE
        } else {
            throwScreenImg.visibility = View.GONE
        }
    }

    override fun renderFloat(floatVo: SplashVo?) {
            // A null floatVo leaves the float image as it was.
            if (floatVo != null) {
                // A null or empty image URL hides the float image.
                if (floatVo.imgUrl.isNullOrEmpty()){
                    floatImg.visibility=View.GONE
                }
                else{
                    floatImg.visibility=View.VISIBLE
                    AppUtils.loadNormal(mActivity, floatVo.imgUrl!!,floatImg,0f)
                    val jumpData:String? = floatVo.jumpPage
                    // A tap listener is attached only when jumpPage is non-null and non-empty.
                    if (jumpData!=null && jumpData.isNotEmpty()){
                        floatImg.setOnClickListener{
                            // Links in the app's own scheme go to App.openUrl; any other link
                            // opens through JumpHelper.web.
                            if(AppUtils.isOurScheme(jumpData)) App.instance().openUrl(jumpData)
                            else JumpHelper.web(jumpData, false)
                        }
                    }

                }

            }
    }
}
