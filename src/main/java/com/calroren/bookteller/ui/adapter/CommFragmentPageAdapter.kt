package com.calroren.bookteller.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * A fragment pager whose pages carry the titles at the same index, for a TabLayout.
 */
class CommFragmentPageAdapter(fm: FragmentManager, fragments: ArrayList<Fragment>, private val titles: ArrayList<String>) :
    FragmentPageAdapter(fm, fragments) {

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
