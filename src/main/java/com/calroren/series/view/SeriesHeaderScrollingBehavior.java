/*
 * Moves a collapsible header in response to nested scrolls from the list. The container with id
 * series_activity_container is shifted vertically through translationY, and onDependentViewChanged
 * makes the child list, the toolbar and the header image follow that shift. An upward drag
 * collapses the container until 379dp remains, and downward scroll left over from the list brings
 * it back. When a drag or fling ends, a Scroller animates the container to 0 or to the collapsed
 * limit, stepped frame by frame through a Handler. isExpanded becomes true when the container
 * comes to rest away from 0.
 */
package com.calroren.series.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.calroren.core.utils.screen.ViewAdapter;
import com.calroren.series.R;

import java.lang.ref.WeakReference;

/**
 * A {@link CoordinatorLayout.Behavior} for a scrolling view to pull up and
 * down to switch on or off another view
 */
public class SeriesHeaderScrollingBehavior extends CoordinatorLayout.Behavior<LinearLayout> {

    /**
     * Held weakly so this behavior does not keep the container alive. It is stored in
     * layoutDependsOn, and every other callback reads it through getDependentView.
     */
    private WeakReference<View> dependentView;
    private boolean isExpanded;
    /**
     * True while the settle animation runs, which stops onStopNestedScroll from starting a second
     * settle. It is cleared when the animation ends or a new nested scroll is accepted.
     */
    private boolean isScrolling;

    private Scroller scroller;
    private Handler handler;

    public SeriesHeaderScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        isExpanded = false;
        isScrolling = false;
        scroller = new Scroller(context);
        handler = new Handler();
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, LinearLayout child,
                                   View dependency) {
        // Only the series_activity_container view counts as a dependency, and storing it here is
        // what makes getDependentView usable.
        if (dependency != null && dependency.getId() == R.id.series_activity_container) {
            dependentView = new WeakReference<>(dependency);
            return true;
        }
        return false;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, LinearLayout child,
                                 int layoutDirection) {
        CoordinatorLayout.LayoutParams clp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // Only a MATCH_PARENT child is laid out by hand. Its top is 258dp above the parent's
        // origin minus the toolbar height, and its bottom stops the collapsed height above the
        // parent's bottom. translationY then pushes it below the header.
        if (clp.height == CoordinatorLayout.LayoutParams.MATCH_PARENT) {
            child.layout(0,
                    (int)(ViewAdapter.getCurrentPxByDP(child.getContext(),-258)) - getDependentView().findViewById(R.id.series_toolbar).getHeight(),
                    parent.getWidth(),
                    (int) (parent.getHeight() - getDependentViewCollapsedHeight()));
            return true;
        } else {
            return super.onLayoutChild(parent, child, layoutDirection);
        }
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, LinearLayout child,
                                          View dependency) {
        // 找到依赖布局中的toolbar
        View toolbar = dependency.findViewById(R.id.series_toolbar);
        // 找到toolbar中的文字
        View title = toolbar.findViewById(R.id.series_title);
        // 找到父布局中的背景图片
        View headerBg = dependency.findViewById(R.id.series_header_bg_iv);
        // 根据根布局的Y值设置child的Y轴偏移量
        child.setTranslationY(dependency.getHeight() + dependency.getTranslationY());
        // 根据根布局的Y轴偏移量来设置toolbar的偏移量
        toolbar.setTranslationY(-dependency.getTranslationY());
        // A positive translation widens the header image by 1 plus translation divided by the
        // maximum pull height. For example, 50px of translation with a 200px maximum gives a
        // horizontal scale of 1.25.
        if (dependency.getTranslationY() > 0) {
            // 如果根布局的偏移量是向下滑动的
            // 则手动设置背景图横向放大
            headerBg.setScaleX(Math.abs(dependency.getTranslationY() / getDependentViewMaxPullHeight()) + 1);
        } else {
            // 如果是向上滑动，则拆分滑动过程
            float s = Math.abs(dependency.getTranslationY() / (dependency.getHeight() -
                    getDependentViewCollapsedHeight()));
            // 根据根布局的Y轴偏移量设置toolbar的背景色和标题透明度动画
            toolbar.setBackgroundColor(argb(s, 1, 1, 1));
            // s runs from 0 when expanded to 1 when fully collapsed. For example, -150px of
            // translation on a 600px container with a 300px collapsed height gives 0.5, so the
            // toolbar is half-opaque white and the title half visible.
            title.setAlpha(s);
        }
        return true;
    }


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       LinearLayout child, View directTargetChild, View target,
                                       int axes) {
        // Accepts only vertical nested scrolls, so horizontal scrolls never reach the callbacks
        // below.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout,
                                       LinearLayout child, View directTargetChild, View target,
                                       int axes) {
        // A new touch stops any running settle animation, so the finger continues from the
        // container's current position.
        scroller.abortAnimation();
        isScrolling = false;
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                                  LinearLayout child, View target, int dx, int dy, int[] consumed) {

        // A negative dy is a downward drag that increases the translation. It is consumed only
        // while the result stays below the negative of the container height minus the maximum pull
        // height; otherwise the list scrolls.
        if (dy < 0) {
            View dependentView = getDependentView();
            float translationY = dependentView.getTranslationY() - dy;
            if (translationY < -(dependentView.getHeight() -
                    getDependentViewMaxPullHeight())) {
                dependentView.setTranslationY(translationY);
                consumed[1] = dy;
            }
        } else {
            // An upward drag moves the container up and consumes the whole dy, but only while the
            // result stays above the collapsed limit.
            View dependentView = getDependentView();
            float translationY = dependentView.getTranslationY() - dy;
            if (translationY > -(dependentView.getHeight() -
                    getDependentViewCollapsedHeight())) {
                dependentView.setTranslationY(translationY);
                consumed[1] = dy;
            }
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                               LinearLayout child, View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {
        // Only leftover downward scroll is used, which happens when the list is already at its
        // top. The result is applied only while it stays negative, so this path never moves the
        // container past 0.
        if (dyUnconsumed > 0) {
            return;
        }
        View dependentView = getDependentView();
        float translationY = dependentView.getTranslationY() - dyUnconsumed;
        if (translationY < 0) {
            dependentView.setTranslationY(translationY);
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout,
                                    LinearLayout child, View target, float velocityX,
                                    float velocityY) {
        // Returning true consumes the fling so the list does not fling on its own. It returns
        // false when the container already rests at an end.
        return onUserStopDragging(velocityY);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout,
                                   LinearLayout child, View target) {
        if (!isScrolling) {
            // With no fling, the container settles at the default speed of 800. This is skipped
            // when a fling has already started the animation.
            onUserStopDragging(800);
        }
    }

    /**
     * 用户触碰完成后，用到的顶点之间差值动画
     */
    private boolean onUserStopDragging(float velocity) {
        // At speeds up to 800, the end nearer to the current translation wins. A faster positive
        // velocity collapses the container and a faster negative one expands it. The duration is
        // 1,000,000 divided by the speed in milliseconds: 800 gives 1250 ms and 2000 gives 500 ms.
        View dependentView = getDependentView();
        float translationY = dependentView.getTranslationY();
        float pullDownY = -(dependentView.getHeight() - getDependentViewCollapsedHeight());
        // The container is already at an end, so there is nothing to animate and a fling is left
        // to the list.
        if (translationY == 0 || translationY == pullDownY) {
            return false;
        }
        int dest = 0;
        if (Math.abs(velocity) <= 800) {
            velocity = 800;
            if (Math.abs(translationY) < Math.abs(translationY - pullDownY)) {
                dest = 0;
            } else {
                dest = 1;
            }
        } else if (velocity > 0) {
            dest = 1;
        }
        float finalY = dest == 0 ? 0 : pullDownY;
        scroller.startScroll(0, (int) translationY, 0, (int) (finalY - translationY),
                (int) (1000000 / Math.abs(velocity)));
        // flingRunnable applies the Scroller's positions frame by frame through the Handler.
        handler.post(flingRunnable);
        isScrolling = true;
        return true;
    }

    private Runnable flingRunnable = new Runnable() {

        @Override
        public void run() {
            // Each frame applies the Scroller's current Y and posts the runnable again until the
            // Scroller finishes. It then records whether the container rests away from 0 and
            // clears isScrolling.
            if (scroller.computeScrollOffset()) {
                getDependentView().setTranslationY(scroller.getCurrY());
                handler.post(this);
            } else {
                isExpanded = getDependentView().getTranslationY() != 0;
                isScrolling = false;
            }
        }
    };

    private float getDependentViewCollapsedHeight() {
        // The collapsed height is fixed at 379dp, converted to pixels by ViewAdapter and truncated
        // to an int.
        return (int)ViewAdapter.getCurrentPxByDP(getDependentView().getContext(),379);
    }

    private float getDependentViewMaxPullHeight() {
        // The maximum pull height comes from the series_pull_header_height dimension, scaled
        // through ViewAdapter.
        return ViewAdapter.getCurrentPx(getDependentView().getContext(),getDependentView().getResources().getDimension(R.dimen.series_pull_header_height));
    }

    private View getDependentView() {
        // Works only after layoutDependsOn has stored the container.
        return dependentView.get();
    }


    /**
     * Packs channel fractions from 0 to 1 into an ARGB int, rounding each by adding 0.5; for
     * example, alpha 0.5 gives 128 in the top byte. Values outside 0 to 1 are not clamped.
     */
    public static int argb(float alpha, float red, float green, float blue) {
        return ((int) (alpha * 255.0f + 0.5f) << 24) |
                ((int) (red * 255.0f + 0.5f) << 16) |
                ((int) (green * 255.0f + 0.5f) << 8) |
                (int) (blue * 255.0f + 0.5f);
    }

}
