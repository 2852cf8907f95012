/*
 * Exposes the view's x and y position as fractions of its own width and height, through getter and
 * setter pairs that an animator can drive.
 */
package com.meizu.flyme.indpay.process.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 支持动画的Layout，可以分别改变x/y fraction。
 */
public class AnimatorLinearLayout extends LinearLayout {
    public AnimatorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatorLinearLayout(Context context) {
        super(context);
    }

    public AnimatorLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns 0 while the view is unmeasured, which avoids a division by zero.
     */
    public float getXFraction() {
        final int width = getWidth();
        return width == 0 ? 0.0f : getX() / width;
    }

    /**
     * With width 200, a fraction of 0.5 moves the view to x = 100. Before layout (width 0) the
     * view is parked at 0 and the fraction is ignored.
     */
    public void setXFraction(float xFraction) {
        final int width = getWidth();
        setX((width > 0) ? (xFraction * width) : 0.0f);
    }

    public float getYFraction() {
        final int height = getHeight();
        return height == 0 ? 0.0f : getY() / height;
    }

    public void setYFraction(float yFraction) {
        final int height = getHeight();
        setY((height > 0) ? (yFraction * height) : 0.0f);
    }
}
