/*
 * Shows one level's child entries as a row of tabs above a ViewPager, with one
 * EnLevelContentFragment per child id. The select flags on the CateEnLevelChildVo items hold the
 * current tab; swiping to a page or tapping a tab clears every flag, sets one, and calls
 * handlerLevel to redraw the row. Pages use childFragmentManager, so they are nested in this
 * fragment.
 */
package com.calroren.bookteller.ui.home.enarea

import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseFragment
import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.ui.adapter.FragmentPageAdapter
import com.calroren.bookteller.utils.ResUtils
import com.calroren.bookteller.vo.enarea.CateEnLevelChildVo

class EnChildLevelFragment(private var levels: List<CateEnLevelChildVo>) :
    BaseFragment<BasePresenter<*, *>>() {
    private lateinit var levelChildContainer: LinearLayout
    private lateinit var viewPager:ViewPager
    private val contentPage = arrayListOf<Fragment>()
    private lateinit var pageAdapter: FragmentPageAdapter
    override fun initPresenter() {
    }

    /**
     * Both views are looked up before handlerLevel runs, since it uses them; the first draw shows
     * the select flags as they were delivered, while the pager starts on page 0.
     */
    override fun initView() {
        levelChildContainer = find(R.id.level_layout)
        viewPager = find(R.id.view_pager)
        viewPager.offscreenPageLimit = 5
        levels.forEach {
            contentPage.add(EnLevelContentFragment(it.id))
        }
        pageAdapter = FragmentPageAdapter(childFragmentManager, contentPage)
        viewPager.adapter = pageAdapter
        handlerLevel()
        viewPager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                levels.forEach {
                    it.select = false
                }
                levels[position].select = true
                handlerLevel()
            }

        })
    }

    /**
     * Rebuilds every tab from scratch on each call, so the styling follows the current select
     * flags; Color.parseColor throws on a fontColor it cannot parse.
     */
    fun handlerLevel() {
        levelChildContainer.removeAllViews()
        levels.forEach { vo ->
            val view = TextView(mActivity)
            view.text = vo.name

            view.background = ResUtils.levelChildShape(vo.select, vo.bgColor)
            view.setTextColor(Color.parseColor(vo.fontColor))
            view.textSize = 16f
            view.gravity = Gravity.CENTER
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
            )
            // Weight 1 splits the row's spare width evenly across the tabs; the margins are in
            // pixels.
            params.weight = 1f
            params.setMargins(10, 10, 10, 10)
            levelChildContainer.addView(view, params)
            view.setOnClickListener {
                levels.forEach {
                    it.select = false
                }
                vo.select = true
                // indexOf returns the first equal element; when the index changes, moving the
                // pager also fires onPageSelected, which redraws the row again.
                viewPager.currentItem = levels.indexOf(vo)
                handlerLevel()
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_en_child_level
    }

    override fun loadData() {
    }
}
