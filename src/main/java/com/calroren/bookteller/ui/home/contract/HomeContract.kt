/*
 * Declares the home screen's roles: the model refreshes banners, activities and a nullable float
 * entry, the view renders each of them, and the presenter loads data and binds banner data to a
 * header view and a Banner widget.
 */
package com.calroren.bookteller.ui.home.contract

import com.calroren.bookteller.base.IView
import com.calroren.bookteller.view.HeaderView
import com.calroren.bookteller.vo.SplashVo
import com.calroren.bookteller.vo.home.ActivitiesVo
import com.calroren.bookteller.vo.home.BannerVo
import com.youth.banner.Banner

interface HomeContract {
    interface View : IView {
        fun renderBanner(banners: List<BannerVo>)
        fun renderActivties(activities: List<ActivitiesVo>)
        fun renderFloat(floatVo: SplashVo?)
    }

    interface Model {
        fun updateBanner()
        fun updateActivity()
        fun floatWin()
    }

    interface Presenter {
        fun loadData()

        fun handleBanner(
            header: android.view.View,
            headerView: HeaderView,
            banner: Banner,
            bannerData: List<BannerVo>
        )
    }


}
