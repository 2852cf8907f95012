/*
 * Lets the banner library load images through Glide, accepting any path type Glide takes, without
 * memory caching.
 */
package com.calroren.bookteller.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

class GlideImageLoader : ImageLoader() {

    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        Glide.with(context).load(path).skipMemoryCache(true).into(imageView)
    }
}
