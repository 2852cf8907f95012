/*
 * Draws a grey full ring, then a coloured arc running clockwise from the top, and the value as
 * text. Everything sits in the top-left square whose side is min(width, height).
 */
package com.calroren.bookteller.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring filled to the percentage in [progress], with that percentage written in the middle.
 */
class RateTextCircularProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    var progress: Int = 0
        set(value) {
            // Values outside 0..100 are clamped, so 150 shows 100% and -5 shows 0%.
            field = value.coerceIn(0, 100)
            invalidate()
        }

    /**
     * 4dp converted to pixels; the oval below is inset by the same amount so the thick line is not
     * clipped.
     */
    private val stroke = 4 * resources.displayMetrics.density
    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = stroke }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY; textAlign = Paint.Align.CENTER }
    private val oval = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width, height).toFloat()
        oval.set(stroke, stroke, size - stroke, size - stroke)
        ringPaint.color = Color.LTGRAY
        canvas.drawArc(oval, 0f, 360f, false, ringPaint)
        ringPaint.color = Color.rgb(255, 102, 102)
        // Each percent is 3.6 degrees: 25 gives a 90-degree sweep starting at -90, the top.
        canvas.drawArc(oval, -90f, progress * 3.6f, false, ringPaint)
        textPaint.textSize = size / 4
        // Subtracting half of ascent plus descent centres the text vertically on size/2.
        canvas.drawText("$progress%", size / 2, size / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)
    }
}
