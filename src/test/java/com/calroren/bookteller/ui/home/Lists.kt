package com.calroren.bookteller.ui.home

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import org.robolectric.Shadows.shadowOf

/** The texts of the TextViews shown under this view, in layout order. */
fun View.texts(): List<String> = when {
    !isShown -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** The next activity the app asks for, not started (its class and extras are what the test reads). */
fun AppHost.asked(): Intent {
    var intent: Intent? = null
    await { shadowOf(app).nextStartedActivity.also { intent = it } != null }
    return intent!!
}

/** A finger pulling the list up past its end, as a user asks for more. */
fun View.pullUp() {
    val t = SystemClock.uptimeMillis()
    dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, height - 10f, 0))
    dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10f, 10f, 0))
    dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_CANCEL, 10f, 10f, 0))
}

/** The texts of the shown TextViews with this id under this view, in layout order. */
fun View.textsOf(id: Int): List<String> = when {
    !isShown -> emptyList()
    this.id == id && this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).textsOf(id) }
    else -> emptyList()
}

/** The shown book titles under this view. */
fun View.titles(): List<String> = textsOf(R.id.title)

/** Taps the text where it shows: the view under the finger that takes the tap. */
fun View.tap(text: String) {
    val found = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
    var v: View = found.first { (it as TextView).text == text && it.isShown }
    while (!v.hasOnClickListeners()) v = v.parent as View
    v.performClick()
}

/** The view of the pager's current page. */
fun ViewPager.page(): View = (adapter as FragmentPagerAdapter).getItem(currentItem).requireView()
