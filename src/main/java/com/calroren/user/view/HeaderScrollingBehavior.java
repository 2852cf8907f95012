package com.calroren.user.view;

import android.content.Context;
import android.os.Handler;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.calroren.core.utils.screen.ViewAdapter;
import com.calroren.user.R;

import java.lang.ref.WeakReference;

/**
 * Drives a LinearLayout from the header view with id shop_header_bg_container. The header's
 * translationY runs from 0 down to -(height - collapsed height), and the list follows it.
 */
public class HeaderScrollingBehavior extends CoordinatorLayout.Behavior<LinearLayout> {

    private WeakReference<View> dependentView;
    private boolean isExpanded = false;
    private boolean isScrolling = false;
    private Runnable flingRunnable;
    private Scroller scroller;
    private Handler handler;

    public HeaderScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reposts itself until the scroller finishes. isExpanded ends true whenever the header
        // stops anywhere but 0.
        flingRunnable = new Runnable() {
            @Override
            public void run() {
                if (scroller.computeScrollOffset()) {
                    getDependentView().setTranslationY(scroller.getCurrY());
                    handler.post(this);
                } else {
                    isExpanded = getDependentView().getTranslationY() != 0;
                    isScrolling = false;
                }
            }
        };
        scroller = new Scroller(context);
        handler = new Handler();
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, LinearLayout child, View dependency) {
        if (dependency != null && dependency.getId() == R.id.shop_header_bg_container) {
            // Held weakly so this behavior does not keep the header alive.
            dependentView = new WeakReference<>(dependency);
            return true;
        }

        return false;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, LinearLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls reach the header.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent,LinearLayout child, int layoutDirection) {

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        if(layoutParams.height == CoordinatorLayout.LayoutParams.MATCH_PARENT) {

            // Top sits 74dp above the parent. onDependentViewChanged then shifts the child to
            // below the header.
            child.layout(0, (int)ViewAdapter.getCurrentPxByDP(child.getContext(),-74), parent.getWidth(),
                    (int)(parent.getHeight() - getDependentViewCollapsedHeight()));
            return true;
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, LinearLayout child, View dependency) {

        getDependentView().getResources();
        View toolbarTitle = dependency.findViewById(R.id.shop_toolbar);
        View toolbarContainer = dependency.findViewById(R.id.shop_header_container);
        // Example: header 300px, collapsed 100px, translation -100 gives 1 - 100/200 = 0.5. Fully
        // collapsed gives 0, so the container shrinks to nothing and fades out.
        float expandRatio = 1 - Math.abs(dependency.getTranslationY() / (dependency.getHeight() - getDependentViewCollapsedHeight()));

        // Counter-shifted so the title stays put on screen while the header moves.
        toolbarTitle.setTranslationY(-dependency.getTranslationY());
        // Example: a 300px header moved by -100 puts the list 200px down.
        child.setTranslationY(dependency.getHeight() + dependency.getTranslationY());
        toolbarContainer.setTranslationY(-dependency.getTranslationY() * (1 - expandRatio));
        toolbarContainer.setScaleX(expandRatio);
        toolbarContainer.setScaleY(expandRatio);
        toolbarContainer.setAlpha(expandRatio);

        return true;
    }
    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, LinearLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        // A new drag stops any settle animation, so the user's finger wins. The posted runnable
        // then sees the scroller done and stops.
        scroller.abortAnimation();
        isScrolling = false;
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, LinearLayout child, View target, int dx, int dy, int[] consumed) {

        // Ignore drag down, allow list view scrolling
        if (dy < 0) return;

        View dependentView = getDependentView();
        float newTranslateY = dependentView.getTranslationY() - dy;
        // A step that would reach or pass the collapsed limit is not applied and goes to the list.
        // The header can stop short of the limit by less than one dy, and the settle on release
        // closes the gap.
        if (newTranslateY > -(dependentView.getHeight() - getDependentViewCollapsedHeight())) {
            dependentView.setTranslationY(newTranslateY);
            consumed[1] = dy; // Consume drag events
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, LinearLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

        // Ignore drag up, only dependent view accepts this
        if (dyUnconsumed > 0) return;

        View dependentView = getDependentView();
        float newTranslateY = dependentView.getTranslationY() - dyUnconsumed;
        // Only leftover downward scroll, after the list hits its top, pulls the header back. A
        // step that would overshoot 0 is dropped whole.
        if (newTranslateY < 0) {
            dependentView.setTranslationY(newTranslateY);
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, LinearLayout child, View target, float velocityX, float velocityY) {

        // Returning true consumes the fling so the list does not fling too. The result is false
        // when the header is already at either end.
        return onUserStopDragging(velocityY);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, LinearLayout child, View target) {

        // Skipped when a fling already started a settle. At the 800 floor, the header goes to the
        // nearer end.
        if (!isScrolling) {
            onUserStopDragging(800);
        }
    }

    /**
     * Animates the header to fully expanded (0) or collapsed (the range). Returns false when it
     * already rests at either end.
     */
    private boolean onUserStopDragging(float velocity) {

        View dependentView = getDependentView();
        float translationY = dependentView.getTranslationY();
        float translationYRange = -(dependentView.getHeight() - getDependentViewCollapsedHeight());
        if (translationY == 0 || translationY == translationYRange) {
            // No action
            return false;
        }

        float targetTranslateY;
        boolean scrollUp;
        if (Math.abs(velocity) <= 800) {
            velocity = 800;
            // An exact tie between the two distances collapses.
            scrollUp = !(Math.abs(translationY) < Math.abs(translationY - translationYRange));
        } else {
            scrollUp = velocity > 0;
        }
        targetTranslateY = scrollUp ? translationYRange : 0;
        // Duration in ms is 1,000,000 / speed: 800 gives 1250 ms, 2000 gives 500 ms.
        int duration = (int) (1000f * 1000 / Math.abs(velocity));
        scroller.startScroll(0, (int) translationY, 0, (int) (targetTranslateY - translationY), duration);
        handler.post(flingRunnable);
        // Cleared by flingRunnable when the scroller finishes, or by the next accepted nested
        // scroll.
        isScrolling = true;
        return true;
    }

    private float getDependentViewCollapsedHeight() {
        View dependentView = getDependentView();
        return ViewAdapter.getCurrentPx(dependentView.getContext(),
                dependentView.getResources().getDimension(R.dimen.collapsed_header_height));
    }

    private View getDependentView() {
        return dependentView.get();
    }
}
