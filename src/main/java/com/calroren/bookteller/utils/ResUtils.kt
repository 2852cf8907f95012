/*
 * Builds rounded GradientDrawable backgrounds filled from colour strings parsed by
 * Color.parseColor, which throws on unparseable input. Corner radii are given in dp and scaled by
 * dp2px using the display metrics of ActivityManager's top activity.
 */
package com.calroren.bookteller.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import com.vinsen.org.mylibrary.manager.ActivityManager

object ResUtils {

    /**
     * Rounds only the top two corners to 20dp; the bottom corners stay square.
     */
    fun levelShape(bgcolor: String): GradientDrawable {
        var gradientDrawable: GradientDrawable = GradientDrawable();
        gradientDrawable.
            cornerRadii = getCornerRadii(20.0f, 20.0f, 0.0f, 0.0f)
        gradientDrawable.setColor(Color.parseColor(bgcolor))
        return gradientDrawable
    }

    fun levelChildShape(isSelect: Boolean, bgcolor: String): GradientDrawable {
        var gradientDrawable: GradientDrawable = GradientDrawable();
        gradientDrawable.setCornerRadii(getCornerRadii(20.0f, 20.0f, 20.0f, 20.0f))
        // Stroke width 1 is raw pixels, not dp; an unselected shape shows this outline on a white
        // fill.
        gradientDrawable.setStroke(1, Color.parseColor(bgcolor))
        if (isSelect) {
            gradientDrawable.setColor(Color.parseColor(bgcolor))
        } else {
            gradientDrawable.setColor(Color.WHITE)
        }
        return gradientDrawable
    }

    //数组顺序为左上、右上、右下、左下，每个角两个值
    private fun getCornerRadii(leftTop: Float, rightTop: Float, leftBottom: Float, rightBottom: Float)
            : FloatArray {
        return floatArrayOf(
            dp2px(leftTop),
            dp2px(leftTop),
            dp2px(rightTop),
            dp2px(rightTop),
            dp2px(rightBottom),
            dp2px(rightBottom),
            dp2px(leftBottom),
            dp2px(leftBottom)
        )
    }

    /**
     * Scales by screen density, e.g. 20dp at density 2.0 gives 40px.
     */
    fun dp2px(dpVal: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpVal, ActivityManager.getManager().top.resources.displayMetrics
        )
    }
}
