/*
 * Drives a collapsing header for a LinearLayout child inside a CoordinatorLayout. The child
 * depends on the view with id bookshelf_bg, and nested vertical scrolls move that header's
 * translationY between 0 (fully shown) and minus its height less the collapsed height.
 * onDependentViewChanged then repositions the child, toolbar and title and adjusts the content
 * padding. When a drag or fling ends between the two limits, a Scroller animation stepped by
 * Handler posts snaps the header to one of them. layoutDependsOn must match the header before the
 * other callbacks run, because every helper reads it through the weak reference.
 */
package com.calroren.jingxuan.module.bookshelf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.calroren.core.utils.screen.ViewAdapter;
import com.calroren.jingxuan.R;

import java.lang.ref.WeakReference;

public class HeaderScrollingBehavior extends CoordinatorLayout.Behavior<LinearLayout> {
    /**
     * Filled by layoutDependsOn. It is weak, so the behavior does not keep the header alive.
     */
    private WeakReference<View> dependentView;
    private Scroller            scroller;
    /**
     * isScrolling is true while a snap started by onUserStopDragging is running.
     */
    private boolean             isExpanded  = false;
    private boolean             isScrolling = false;
    private Handler             handler;
    /**
     * Steps the snap animation. Each run applies the scroller's current Y as the header
     * translation and posts itself again until the scroller finishes. It then records whether the
     * header ended away from translation 0 and clears isScrolling.
     */
    private Runnable flingRunnable = new Runnable() {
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

    public HeaderScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        // The Handler binds to the looper of the thread that constructs the behavior.
        handler = new Handler();
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, LinearLayout child, View dependency) {
        if (dependency != null && dependency.getId() == R.id.bookshelf_bg) {
            dependentView = new WeakReference<>(dependency);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, LinearLayout child, int layoutDirection) {
        // A MATCH_PARENT child is made shorter than the parent by the collapsed height. Example:
        // with parent 1000 and collapsed 100, the child is 900 tall; when the header is collapsed
        // the child sits at translation 100, and its bottom meets the parent's bottom.
        if (((CoordinatorLayout.LayoutParams) child.getLayoutParams()).height == CoordinatorLayout.LayoutParams.MATCH_PARENT) {
            child.layout(0, 0, parent.getWidth(),
                    (int) (parent.getHeight() - getDependentViewCollapsedHeight()));
            return true;
        } else {
            return super.onLayoutChild(parent, child, layoutDirection);
        }
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, LinearLayout child, View dependency) {
        View toolbar = dependency.findViewById(R.id.bookshelf_toolbar);
        View title = dependency.findViewById(R.id.bookshelf_title);
        // Places the child just below the header's visible bottom: a 400-tall header at
        // translation -150 puts the child at 250. The toolbar inside the header gets the opposite
        // translation, so it stays fixed on screen.
        child.setTranslationY(dependency.getHeight() + dependency.getTranslationY());
        toolbar.setTranslationY(-dependency.getTranslationY());

        // Runs from 0 when expanded to 1 when fully collapsed. With height 400 and collapsed 100,
        // translation -150 gives 150 / 300 = 0.5.
        final float collapseProgress = Math.abs(dependency.getTranslationY() / (dependency.getHeight() - getDependentViewCollapsedHeight()));
        title.setTranslationY(dependency.getTranslationY());
        // At full collapse the title shifts right by half of the width left over after the title
        // and two left paddings.
        title.setTranslationX((dependency.getWidth() - title.getWidth() - (getLeftPadding() * 2)) * collapseProgress / 2);

        // The toolbar turns white with alpha rising to 0.8. Progress 0.5 gives alpha 0.4, which
        // argb rounds to 102.
        toolbar.setBackgroundColor(argb(0.8f * collapseProgress, 1f, 1f, 1f));
        View bookshelf_content = child.findViewById(R.id.bookshelf_content);
        changeBottomBar(bookshelf_content, dependency, collapseProgress);
        return true;
    }

    /**
     * Bottom padding equals the header height minus the collapsed height at translation 0 and
     * shrinks pixel for pixel to 0 as the header collapses. A content view that is not visible
     * gets 0.
     */
    private void changeBottomBar(View content, View dependency, float collapseProgress) {
        // With header 400, collapsed 100 and parent 1000, the 900-tall child starts at 400 when
        // expanded and overhangs by 300. The 300 of padding matches that overhang, so the
        // content's bottom stays on screen.
        if (content.getVisibility() == View.VISIBLE) {
            content.setPadding(
                    content.getPaddingLeft(),
                    content.getPaddingTop(),
                    content.getPaddingRight(),
                    (int) (dependency.getHeight() + dependency.getTranslationY() - getDependentViewCollapsedHeight()));
        } else {
            content.setPadding(
                    content.getPaddingLeft(),
                    content.getPaddingTop(),
                    content.getPaddingRight(),
                    0);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, LinearLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are accepted; horizontal ones leave the header alone.
        return ((nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0);
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout parent, LinearLayout child, View directTargetChild, View target, int axes) {
        // A new drag stops any snap in progress so the finger takes over. The runnable that is
        // still posted then sees a finished scroller and stops.
        scroller.abortAnimation();
        isScrolling = false;
        super.onNestedScrollAccepted(parent, child, directTargetChild, target, axes);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, LinearLayout child, View target, int dx, int dy, int[] consumed) {
        //only collapse on forward scrolls (dy > 0)
        if (dy < 0) {
            return;
        }


        View dependentView = getDependentView();
        // 内容向上移动的距离
        float newTranslation = dependentView.getTranslationY() - dy;
        // Example with min -300: at -280, a dy of 30 gives -310, which is not above -300. The
        // header stays at -280, the list gets the 30, and the release snap completes the collapse.
        final float minTranslation = -(dependentView.getHeight() - getDependentViewCollapsedHeight());
        //move the header only while it stays above the collapsed limit
        if (newTranslation > minTranslation) {
            dependentView.setTranslationY(newTranslation);
            // Reporting all of dy as consumed keeps the list from scrolling while the header
            // moves.
            consumed[1] = dy;
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout parent, LinearLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        //only expand on backward scrolls (dyUnconsumed <= 0)
        if (dyUnconsumed > 0) {
            return;
        }

        // Only scroll the list could not use reaches here, so the header expands only after the
        // list has scrolled back to its top. A step that would reach or pass 0 is skipped, and the
        // release snap finishes the expansion.
        View dependentView = getDependentView();
        // 内容向下移动的距离
        float newTranslation = dependentView.getTranslationY() - dyUnconsumed;
        // 若距离小于0则赋值
        if (newTranslation < 0) {
            dependentView.setTranslationY(newTranslation);
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout parent, LinearLayout child, View target, float velocityX, float velocityY) {
        // Returning true when a snap starts consumes the fling, so the list does not fling as
        // well.
        return onUserStopDragging(velocityY);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout parent, LinearLayout child, View target) {
        // If no fling already started a snap, the header settles at the default speed of 800.
        if (!isScrolling) {
            onUserStopDragging(800);
        }
    }

    private boolean onUserStopDragging(float velocityY) {
        View dependentView = getDependentView();
        final float currentTranslation = dependentView.getTranslationY();
        final float minTranslation = -(dependentView.getHeight() - getDependentViewCollapsedHeight());
        // Nothing happens when the header already sits at either limit.
        if (currentTranslation != 0 && currentTranslation != minTranslation) {
            final int duration;
            final float targetTranslation;
            boolean shouldExpand;

            //fling
            if (Math.abs(velocityY) > 800) {
                // Duration is 1,000,000 / |velocity| ms: a velocity of 2000 gives 500 ms, and the
                // auto case with 800 gives 1250 ms. A negative velocity expands the header.
                duration = (int) (1000 * 1000 / Math.abs(velocityY));
                shouldExpand = velocityY < 0;
            } else { //auto
                velocityY = 800;
                duration = (int) (1000 * 1000 / Math.abs(velocityY));
                // Moves toward the nearer limit. With min -300, at -100 the distances are 100 and
                // 200, so it expands; at -200 it collapses.
                shouldExpand = Math.abs(currentTranslation) < Math.abs(currentTranslation - minTranslation);
            }

            if (shouldExpand) {
                targetTranslation = 0;
            } else {
                targetTranslation = minTranslation;
            }

            // The scroller's Y value is used directly as the translation; the start and the
            // distance are truncated to ints.
            scroller.startScroll(0, (int) currentTranslation, 0, (int) (targetTranslation - currentTranslation), duration);
            handler.post(flingRunnable);
            isScrolling = true;
            return true;
        } else {
            return false;
        }
    }

    @SuppressLint("ResourceType")
    private float getDependentViewCollapsedHeight() {
        return ViewAdapter.getCurrentPx(getDependentView().getContext(),
                getDependentView().getResources()
                        .getDimension(R.dimen.bookshelf_collapsed_header_height));
    }

    @SuppressLint("ResourceType")
    private float getLeftPadding() {
        return ViewAdapter.getCurrentPx(getDependentView().getContext(),
                getDependentView().getResources()
                        .getDimension(R.dimen.bookshelf_left_padding));
    }

    @SuppressLint("ResourceType")
    private float getTopPadding() {
        return ViewAdapter.getCurrentPx(getDependentView().getContext(),
                getDependentView().getResources()
                        .getDimension(R.dimen.bookshelf_top_padding));
    }

    private View getDependentView() {
        return dependentView.get();
    }

    private static int argb(float alpha, float red, float green, float blue) {
        // Packs 0..1 components into an ARGB int, rounding each to 0..255 by adding 0.5 before
        // truncating.
        return (int) (alpha * 255.0f + 0.5f) << 24 | (int) (red * 255.0f + 0.5f) << 16 | (int) (green * 255.0f + 0.5f) << 8 | (int) (blue * 255.0f + 0.5f);
    }
}
