package com.calroren.bookteller.utils

import android.view.View
import androidx.viewpager.widget.ViewPager

class CardTransformer : ViewPager.PageTransformer {
    private val minScale = 0.9f
    private val maxScale = 1.0f
    override fun transformPage(page: View, position: Float) {
        if (position <= 1) { // [-Infinity,1]
// Modify the default slide transition to shrink the page as well
            val currScale = minScale + (maxScale - minScale) * (1 - Math.abs(position))
            page.scaleX = currScale
            if (position > 0) {
                // This shifts the page at most 2 px toward the centre, so neighbouring pages lean
                // inward.
                page.translationX = -currScale * 2
            } else if (position < 0) {
                page.translationX = currScale * 2
            }
            page.scaleY = currScale
        } else { // (1,+Infinity]
// This page is way off-screen to the right.
            page.scaleX = minScale
            page.scaleY = minScale
        }
    }
}
