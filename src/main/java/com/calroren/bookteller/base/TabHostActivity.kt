/*
 * A base screen that turns a subclass's pages() list into a ViewPager with matching tabs, plus a
 * back button and a title. initView calls pages() once and splits it into titles and fragments in
 * the same order, so tab i labels fragment i. It needs no presenter and loads no data.
 */
package com.calroren.bookteller.base

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.calroren.bookteller.R
import com.calroren.bookteller.ui.adapter.CommFragmentPageAdapter
import com.calroren.bookteller.utils.AppUtils
import com.google.android.material.tabs.TabLayout

/**
 * A screen of titled tabs over fragment pages (best sellers, collection, watch history).
 */
abstract class TabHostActivity : BaseActivity<BasePresenter<*, *>>(), TabLayout.OnTabSelectedListener {

    /**
     * A string resource id; setText(Int) on the title view resolves it.
     */
    abstract val titleRes: Int

    /** The pages in tab order, each with its tab title. */
    abstract fun pages(): List<Pair<String, Fragment>>

    override fun getLayoutRes(): Int = R.layout.activity_tab_host

    override fun initPresenter() {}

    override fun loadData() {}

    override fun initView() {
        find<View>(R.id.status_bar).layoutParams.height = statusBarHeight
        find<View>(R.id.back_img).setOnClickListener { killSelf() }
        find<TextView>(R.id.title).setText(titleRes)
        val pages = pages()
        val titles = ArrayList(pages.map { it.first })
        val viewPager = find<ViewPager>(R.id.view_pager)
        viewPager.adapter = CommFragmentPageAdapter(supportFragmentManager, ArrayList(pages.map { it.second }), titles)
        // This activity is passed as the tab listener, so subclasses can override the three empty
        // tab callbacks below.
        AppUtils.handleTablayout(this, titles, find(R.id.tab_layout), viewPager, this)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {}

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
