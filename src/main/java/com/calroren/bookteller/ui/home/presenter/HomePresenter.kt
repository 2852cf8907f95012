/*
 * Connects the home screen to HomeModel. loadData starts the banner, activity and floating-window
 * requests, and observe() forwards each LiveData update to the matching render method on the view,
 * bound to the activity's lifecycle. handleBanner wires click and page-change behaviour onto a
 * banner widget for a given list of banner items.
 */
package com.calroren.bookteller.ui.home.presenter

import android.graphics.Color
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.calroren.bookteller.App
import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.home.contract.HomeContract
import com.calroren.bookteller.ui.home.model.HomeModel
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.view.HeaderView
import com.calroren.bookteller.vo.SplashVo
import com.calroren.bookteller.vo.home.ActivitiesVo
import com.calroren.bookteller.vo.home.BannerVo
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

class HomePresenter : BasePresenter<HomeContract.View, HomeModel>(), HomeContract.Presenter {

    init {
        mModel = HomeModel()
    }

    override fun observe() {
        mModel.banners.observe(mView.mActivity() as LifecycleOwner, object : Observer<List<BannerVo>> {
            override fun onChanged(list: List<BannerVo>) {
                mView.renderBanner(list)
            }
        })
        mModel.activities.observe(mView.mActivity() as LifecycleOwner, object : Observer<List<ActivitiesVo>> {
            override fun onChanged(list: List<ActivitiesVo>) {
                mView.renderActivties(list)
            }
        })

        mModel.floatWin.observe(mView.mActivity() as LifecycleOwner, object : Observer<SplashVo> {
            // The value is nullable here, so renderFloat receives null whenever the model posts
            // null.
            override fun onChanged(vo: SplashVo?) {
                mView.renderFloat(vo)
            }
        })
    }

    override fun loadData() {
        mModel.updateBanner()
        mModel.updateActivity()
        mModel.floatWin()
    }

    override fun handleBanner(header: View, headerView: HeaderView, banner: Banner, bannerData: List<BannerVo>) {
        banner.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                // position is used directly as an index, so it must fall within bannerData as
                // passed to handleBanner.
                val vo = bannerData[position]
                // Items that require login send a logged-out user to the login screen instead of
                // opening the link.
                if (vo.needLogin && !AppUtils.isLogin()) {
                    JumpHelper.login()
                } else {
                    // Values in the app's own scheme are routed inside the app via openUrl;
                    // anything else is loaded in the web screen.
                    if (AppUtils.isOurScheme(vo.value)) {
                        App.instance().openUrl(vo.value)
                    } else {
                        JumpHelper.web(vo.value, false)
                    }
                }
            }
        })
        // The scroll callbacks are required by the interface and have nothing to do here.
        banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Guards against indexing into an empty list.
                if (bannerData.isNotEmpty()) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse. The same colour goes to both the header and the headerView so they
                    // match the selected slide.
                    val parseColor = Color.parseColor(bannerData[position].bgcolor)
                    header.setBackgroundColor(parseColor)
                    headerView.setColor(parseColor)
                }
            }
        })
    }
}
