package com.calroren.user.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shop's round avatar: the shared round image view.
 */
public class CircleImageView extends com.calroren.core.view.CircleImageView {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
