/*
 * Adds nothing to CircleImageView; both constructors pass straight through, so it draws the same
 * circle.
 */
package com.calroren.core.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar of a bound account.
 */
public class CircleImageView1 extends CircleImageView {

    public CircleImageView1(Context context) {
        super(context);
    }

    public CircleImageView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
