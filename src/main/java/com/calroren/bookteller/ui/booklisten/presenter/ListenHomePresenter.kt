/*
 * Builds the listen home screen from two LiveData streams in ListenHomeModel and renders one
 * shared list. Home sections are appended to mData as they arrive, while the banner list becomes a
 * single Banner-typed entry placed at the front. loadData() starts both requests, and every
 * emission from either stream re-renders the whole mData list.
 */
package com.calroren.bookteller.ui.booklisten.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.ui.booklisten.adapter.ListenHomeType
import com.calroren.bookteller.ui.booklisten.contract.ListenHomeContract
import com.calroren.bookteller.ui.booklisten.model.ListenHomeModel
import com.calroren.bookteller.vo.book.BookVo
import com.calroren.bookteller.vo.home.BannerVo
import com.calroren.bookteller.vo.listen.ListenHomeVo

class ListenHomePresenter : BasePresenter<ListenHomeContract.View, ListenHomeModel>(), ListenHomeContract.Presenter {

    init {
        mModel = ListenHomeModel()
    }

    var mData = arrayListOf<ListenHomeVo>()

    override fun observe() {
        mModel.homeData.observe(mView.mActivity() as LifecycleOwner, Observer<List<ListenHomeVo>> { listenHomeVos ->
            mData.addAll(listenHomeVos)
            mView.render(mData)
        })
        // banner
        mModel.bannerData.observe(mView.mActivity() as LifecycleOwner, Observer<List<BannerVo>> { bannerVos ->
            val vo = ListenHomeVo()
            vo.type = ListenHomeType.Banner.type
            // Each banner becomes a BookVo, and its value is stored as the book's activityUrl.
            val books = bannerVos.map {
                BookVo().apply {
                    this.cover = it.cover
                    this.activityUrl = it.value
                    this.title = it.title
                    this.needLogin = it.needLogin
                }
            }
            vo.books = books
            // Inserting at index 0 keeps the banner first even when the home sections arrived
            // earlier.
            mData.add(0, vo)
            mView.render(mData)
        })

    }

    override fun loadData() {
        mModel.banner()

        val map = hashMapOf<String, Any>()
        map["ageLevel"] = 0
        map["species"] = 0
        mModel.listenHomeData(map)
    }
}
