package com.calroren.commview.custemview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The GIF image view of the tab bar: the shared GIF view (plays a GIF resource, pauses, shows a
 * frame at a fraction, ends on the last frame).
 */
public class GifImageView extends com.vinsen.org.mylibrary.view.GifImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
