/*
 * Callback contract for sharing a ready bitmap to a chosen ShareType.
 */
package com.calroren.bookteller.dialog.share

import android.graphics.Bitmap

interface ShareBigImgListener {
    fun share(bitmap: Bitmap, type: ShareType)
}
