package com.calroren.bookteller.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The curved lower edge of the home header, filled in the colour of the banner shown.
 */
class HeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val oval = RectF()

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        oval.set(-width * 0.25f, -height.toFloat(), width * 1.25f, height.toFloat())
        canvas.drawArc(oval, 0f, 180f, true, paint)
    }
}
