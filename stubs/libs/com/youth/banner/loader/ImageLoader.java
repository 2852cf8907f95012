// Stands in for com.youth.banner.loader.ImageLoader (banner 1.x, not served): the app's code
// that puts one banner image (a URL or any model the loader knows) into a page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
