/*
 * Turns the fetched levels into a row of weighted buttons and keeps that row, the header colour
 * and a ViewPager in step. The shared levels list holds the selection: the selected entry has
 * weight 2f and all others 1f, and both the click and page-change handlers rewrite those weights
 * and rebuild the row through handleLevel. handleViewPager should be called once per ViewPager,
 * since every call adds another listener.
 */
package com.calroren.bookteller.ui.home.enarea.presenter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.ui.home.enarea.contract.CateAreaContract
import com.calroren.bookteller.ui.home.enarea.model.CateAreaModel
import com.calroren.bookteller.utils.ResUtils
import com.calroren.bookteller.vo.enarea.CateEnLevelVo

class CateEnAreaPresenter :
    BasePresenter<CateAreaContract.View, CateAreaModel>(),
    CateAreaContract.Presenter {

    init {
        mModel = CateAreaModel()
    }

    override fun observe() {
        mModel.levelData.observe(mView.mActivity(), Observer {
            mView.render(it)
        })
    }

    override fun loadData() {
        mModel.loadData()
    }

    //--------------- 处理分类区域的事件 start ---------------
    override fun handleLevel(
        levels: List<CateEnLevelVo>, viewPager: ViewPager, headerLayout: LinearLayout,
        levelLayout: LinearLayout
    ) {
        // The row is rebuilt from scratch on every call, so old buttons and their click listeners
        // are dropped first.
        levelLayout.removeAllViews()

        levels.forEach {
            // Only the selected level sets the header colour; parseColor throws
            // IllegalArgumentException on an unparsable string.
            if (it.weight == 2f)
                headerLayout.setBackgroundColor(Color.parseColor(it.headerBgColor))
            val btn = TextView(mView.mActivity()).apply {
                background = ResUtils.levelShape(it.bgColor!!) as Drawable
                text = it.name
                setTextColor(Color.parseColor(it.fontColor))
                textSize = 16f
                gravity = Gravity.CENTER
            }

            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            ).apply {
                // With WRAP_CONTENT width, weight splits the leftover space: for weights 1, 2, 1
                // the selected button gets half of it.
                weight = it.weight
            }

            levelLayout.addView(btn, params)

            btn.setOnClickListener { _ ->
                // 更改数据为未选择
                for (i in levels.indices)
                    levels[i].weight = 1f
                it.weight = 2f

                // 重置当前选中的分类
                handleLevel(levels, viewPager, headerLayout, levelLayout)

                // Changing currentItem also fires onPageSelected below when the page differs,
                // which rewrites the same weights and rebuilds the row a second time.
                viewPager.currentItem = levels.indexOf(it)
            }
        }
    }
    //--------------- 处理分类区域的事件 end ---------------

    //--------------- vp监听 start ---------------
    override fun handleViewPager(
        levels: List<CateEnLevelVo>,
        viewPager: ViewPager,
        headerLayout: LinearLayout,
        levelLayout: LinearLayout
    ) {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // 更改数据为未选择
                for (i in levels.indices)
                    levels[i].weight = 1f
                // position indexes levels directly, so the pages must be in the same order as the
                // levels list.
                levels[position].weight = 2f
                handleLevel(levels, viewPager, headerLayout, levelLayout)
            }
        })
    }
    //--------------- vp监听 end ---------------
}
