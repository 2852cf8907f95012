/*
 * Fills the tab host with two pages, Chinese then English best sellers.
 */
package com.calroren.bookteller.ui.home.bestsell

import androidx.fragment.app.Fragment
import com.calroren.bookteller.R
import com.calroren.bookteller.base.TabHostActivity

/**
 * Best sellers: Chinese and English ranking pages.
 */
class BestSellActivity : TabHostActivity() {

    override val titleRes = R.string.best_sell

    /**
     * The order of this list is the tab order.
     */
    override fun pages(): List<Pair<String, Fragment>> = listOf(
        getString(R.string.best_sell_ch) to BestSellChFragment(),
        getString(R.string.best_sell_en) to BestSellEnFragment()
    )
}
