/*
 * Declares the series screen's three roles. The view supplies the book id and the current series
 * and renders rows. The model loads the series and creates orders. The presenter drives fetching,
 * sharing and the header and bottom bars.
 */
package com.calroren.bookteller.ui.home.series.contract

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calroren.bookteller.apis.request.PageReq
import com.calroren.bookteller.base.IView
import com.calroren.bookteller.vo.home.ActivitiesVo
import com.calroren.bookteller.vo.series.SeriesWrapper
import com.google.android.material.appbar.AppBarLayout

interface SeriesContract {

    interface View: IView {
        fun currentSeries(): ActivitiesVo?
        fun render(seriesVo: ActivitiesVo,data: List<SeriesWrapper>)
        fun bookId(): String
    }

    interface Model{
        fun loadData(pageReq: PageReq)
        fun createOrder(param: Any)
    }

    interface Presenter{
        fun getData()
        fun share()
        /**
         * Receives the bottom-bar views, so the presenter can set their visibility, prices and
         * click actions from the current series.
         */
        fun hanlderBottom(recycleView: RecyclerView,
                                  price: TextView,
                                  discontPrice: TextView,
                                  buyContainer: android.view.View,
                                  topicContainer: android.view.View,
                                  openVip: android.view.View)
        fun handleHeader(title: TextView,
                         backImg: ImageView,
                         shareImg: ImageView,
                         appBarLayout: AppBarLayout)
    }

}
