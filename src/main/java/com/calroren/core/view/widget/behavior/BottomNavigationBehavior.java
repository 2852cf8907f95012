/*
 * A CoordinatorLayout behavior that slides the attached view down by its own height when nested
 * content scrolls up, and slides it back when content scrolls down. onStartNestedScroll accepts
 * only vertical scrolls, so only those reach onNestedPreScroll. Each animator is built on first
 * use and then reused, so its travel is fixed to the child's height at that moment. A view that is
 * GONE is left untouched.
 */
package com.calroren.core.view.widget.behavior;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class BottomNavigationBehavior extends CoordinatorLayout.Behavior<View> {
    private ObjectAnimator outAnimator;
    private ObjectAnimator inAnimator;

    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        if (child.getVisibility() == View.GONE) return;

        if (dy > 0) {//上滑
            if (outAnimator == null) {
                outAnimator = ObjectAnimator.ofFloat(child, "translationY", 0, child.getHeight());
                outAnimator.setDuration(200);
            }
            // The translation check stops a hide from starting while the view is already down. For
            // example, after the first hide translationY equals the height, so further upward
            // scrolls do nothing until the view is shown again.
            if (!outAnimator.isRunning() && child.getTranslationY() <= 0) {
                outAnimator.start();
            }
        } else if (dy < 0) {//下滑
            if (inAnimator == null) {
                inAnimator = ObjectAnimator.ofFloat(child, "translationY", child.getHeight(), 0);
                inAnimator.setDuration(200);
            }
            // The view is shown only once it sits fully hidden, with translationY at least its
            // height, so a partly hidden view is not animated in.
            if (!inAnimator.isRunning() && child.getTranslationY() >= child.getHeight()) {
                inAnimator.start();
            }
        }

    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL; //水平滚动不处理
    }


}
