/*
 * ViewPager page transformer that shrinks pages as they move away from the center and nudges the
 * side pages sideways.
 */
package com.calroren.core.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class CardTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;
    private static final float MAX_SCALE = 1.0f;

    @Override
    public void transformPage(@NonNull View view, float position) {
        if (position <= 1) {
            // Scale runs linearly from 1.0 at position 0 to 0.9 at position 1, e.g. 0.5 gives
            // 0.95; right pages shift left and left pages shift right by twice the scale in
            // pixels.
            float scaleFactor = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            if (position > 0) {
                view.setTranslationX(2 * -scaleFactor);
            } else if (position < 0) {
                view.setTranslationX(2 * scaleFactor);
            }
            view.setScaleY(scaleFactor);
        } else {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}
