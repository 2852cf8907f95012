/*
 * Glide transformation that center-crops the image to the requested size and cuts the central
 * square out of it. It then paints that square as a circle onto a bitmap taken from Glide's pool
 * or newly allocated, leaving the corners outside the circle unpainted.
 */
package com.calroren.bookteller.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

class GlideCircleTransform : BitmapTransformation() {
    override fun transform(
            pool: BitmapPool, toTransform: Bitmap,
            outWidth: Int, outHeight: Int
    ): Bitmap? {
        return roundCrop(
                pool, TransformationUtils.centerCrop(
                pool, toTransform, outWidth,
                outHeight
        )
        )
    }

    private fun roundCrop(pool: BitmapPool, source: Bitmap?): Bitmap? {
        if (source == null) return null
        // The circle's diameter is the shorter side; for example, a 200×100 input gives size 100,
        // x 50 and y 0, so the middle square is kept.
        val size = Math.min(source.width, source.height)
        val x = (source.width - size) / 2
        val y = (source.height - size) / 2
        val squared = Bitmap.createBitmap(
                source,
                x, y, size, size
        )
        // ARGB_8888 keeps an alpha channel for the area outside the circle; if the pool returns
        // null, a new bitmap is created.
        var result = pool.get(size, size, Bitmap.Config.ARGB_8888)
        if (result == null) {
            result = Bitmap.createBitmap(
                    size, size,
                    Bitmap.Config.ARGB_8888
            )
        }
        val canvas = Canvas(result!!)
        val paint = Paint()
        paint.shader = BitmapShader(
                squared,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP
        )
        paint.isAntiAlias = true
        val r = size / 2f
        canvas.drawCircle(r, r, r, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {

    }
}
