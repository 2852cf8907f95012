/*
 * Defines the MVP contract for a listening topic screen: the view supplies the topic id and gets
 * back the topic with its row list, the model fetches by id, and the presenter loads, shares and
 * drives the collapsing header.
 */
package com.calroren.bookteller.ui.booklisten.more.contract

import android.widget.ImageView
import android.widget.TextView
import com.calroren.bookteller.base.IView
import com.calroren.bookteller.vo.listen.ListenHomeVo
import com.calroren.bookteller.vo.series.SeriesWrapper
import com.google.android.material.appbar.AppBarLayout

interface ListenTopicContract {
    interface View : IView {
        fun render(seriesVo: ListenHomeVo, series: List<SeriesWrapper>)
        fun topicId(): String
        fun currentSeries(): ListenHomeVo?
    }

    interface Model {
        fun loadData(topicId: String)
    }

    interface Presenter {
        fun getData()

        fun handleHeader(
            title: TextView,
            backImg: ImageView,
            shareImg: ImageView,
            appBarLayout: AppBarLayout
        )

        fun share()
    }
}
