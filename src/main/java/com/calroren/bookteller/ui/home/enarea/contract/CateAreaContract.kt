/*
 * Declares the MVP roles for the level bar at the top of the English area: the model fetches the
 * levels, the view renders them, and the presenter turns them into buttons tied to a ViewPager.
 */
package com.calroren.bookteller.ui.home.enarea.contract

import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.calroren.bookteller.base.IView
import com.calroren.bookteller.vo.enarea.CateEnLevelVo

/**
 * 看英文区顶部分类
 */
interface CateAreaContract {

    interface View : IView {
        /** 展示数据 */
        fun render(levels: List<CateEnLevelVo>)
    }

    interface Model {
        /** 拿数据 */
        fun loadData()
    }

    interface Presenter {
        /** 拿数据 */
        fun loadData()
        /** 处理分类的显示 */
        fun handleLevel(levels: List<CateEnLevelVo>, viewPager: ViewPager, headerLayout: LinearLayout,
                        levelLayout: LinearLayout)
        /** vp滑动监听 */
        fun handleViewPager(levels: List<CateEnLevelVo>, viewPager: ViewPager, headerLayout: LinearLayout,
                            levelLayout: LinearLayout)
    }
}
