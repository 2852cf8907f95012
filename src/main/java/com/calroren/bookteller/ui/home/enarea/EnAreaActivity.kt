/*
 * Hosts a screen with a header, a level row and a ViewPager. initPresenter creates and attaches
 * CateEnAreaPresenter, loadData asks it for levels, and render hands the levels and views back to
 * the presenter before adding one EnChildLevelFragment page per level.
 */
package com.calroren.bookteller.ui.home.enarea

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseActivity
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.adapter.FragmentPageAdapter
import com.calroren.bookteller.ui.home.enarea.contract.CateAreaContract
import com.calroren.bookteller.ui.home.enarea.presenter.CateEnAreaPresenter
import com.calroren.bookteller.vo.enarea.CateEnLevelVo

class EnAreaActivity : BaseActivity<CateEnAreaPresenter>(), CateAreaContract.View {

    private val contentPage = arrayListOf<Fragment>()
    private lateinit var pageAdapter: FragmentPageAdapter

    override fun getLayoutRes(): Int {
        return R.layout.activity_en_area
    }

    override fun initView() {
        // Sizes the status bar placeholder to the system status bar height.
        find<View>(R.id.status_bar).layoutParams.height = statusBarHeight
        find<View>(R.id.back_img).setOnClickListener(this)
        find<View>(R.id.question).setOnClickListener(this)
        val viewPager = find<ViewPager>(R.id.view_pager)
        pageAdapter = FragmentPageAdapter(supportFragmentManager, contentPage)
        // Keeps up to five pages on each side of the current one alive instead of destroying them.
        viewPager.offscreenPageLimit = 5
        viewPager.adapter = pageAdapter
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.back_img-> killSelf()
            R.id.question-> JumpHelper.enLevelQuestion()
        }
    }

    override fun initPresenter() {
        mPresenter = CateEnAreaPresenter()
        mPresenter.attachView(this)
    }

    override fun loadData() {
        mPresenter.loadData()
    }


    /**
     * The presenter sets up the pager, header and level row first; pages are then appended without
     * clearing, one per level in list order, so page i matches levels[i]. A level with a null
     * twoLevel throws at the !!.
     */
    override fun render(levels: List<CateEnLevelVo>) {
        (mPresenter as CateEnAreaPresenter).handleViewPager(
            levels,
            find(R.id.view_pager),
            find(R.id.header_layout),
            find(R.id.level_layout)
        )
        mPresenter.handleLevel(
            levels,
            find(R.id.view_pager),
            find(R.id.header_layout),
            find(R.id.level_layout)
        )
        levels.forEach {
            contentPage.add(EnChildLevelFragment(it.twoLevel!!))
        }
        // Makes the pager query the adapter again after the pages are added.
        pageAdapter.notifyDataSetChanged()
    }
}
