/*
 * Glide transformation that center-crops to the requested size. It then repaints the image onto a
 * same-sized ARGB bitmap with only the right-hand corners rounded by radius pixels.
 */
package com.calroren.bookteller.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

class GlideRightRoundTransform(private var radius: Float) : BitmapTransformation() {

    override fun transform(
            pool: BitmapPool, toTransform: Bitmap,
            outWidth: Int, outHeight: Int
    ): Bitmap? {
        return roundCrop(
                pool,
                TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        )
    }

    /**
     * The source itself is the clamped shader, so the squares drawn later fill with the matching
     * image pixels rather than a flat colour.
     */
    private fun roundCrop(pool: BitmapPool?, source: Bitmap?): Bitmap? {
        if (source == null) return null
        var result: Bitmap? =
                pool!!.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        if (result == null) {
            result = Bitmap.createBitmap(
                    source.width, source.height,
                    Bitmap.Config.ARGB_8888
            )
        }
        val canvas = Canvas(result!!)
        val paint = Paint()
        paint.shader = BitmapShader(
                source, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP
        )
        paint.isAntiAlias = true
        val rectF = RectF(
                0f, 0f, source.width.toFloat(),
                source.height.toFloat()
        )
        canvas.drawRoundRect(rectF, radius, radius, paint)
        // square off the left corners so only the right side stays rounded
        canvas.drawRect(0f, 0f, radius, radius, paint)
        // The bottom-left square spans from height minus radius to the bottom edge; for example,
        // height 300 and radius 12 cover y 288 to 300.
        canvas.drawRect(0f, canvas.height - radius, radius, canvas.height.toFloat(), paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {

    }

    /**
     * Joins the class name with the radius rounded to an integer, so radii 8.2 and 7.6 both give
     * the suffix 8.
     */
    fun getId(): String {
        return javaClass.name + Math.round(
                radius
        )
    }
}
