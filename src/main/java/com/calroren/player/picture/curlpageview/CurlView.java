/*
 * Draws spreads of viewMode pages inside margins given as fractions of the view size. One shared
 * pair of fields drives a turn: turning, the first page of the spread leaving or returning, and
 * curl. Drags and CurlNext/CurlPre set turning and move curl, and when the animation ends
 * changeIndex moves currentIndex and trims the page cache. drawSpread creates each CurlPage on
 * first use and asks the provider once per index, until reload, a forced index change or trimming
 * clears it. requestRender uses postInvalidate, so it can be called off the UI thread.
 */
package com.calroren.player.picture.curlpageview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the pages of a PageProvider inside the margins, one page (view mode 1) or two facing pages
 * (view mode 2), and turns them like paper: a horizontal drag, CurlNext() or CurlPre() folds the
 * upper page back from its right edge and uncovers the next one.
 */
public class CurlView extends View {
    /**
     * The mode value is also the number of pages in a spread and the index step of one turn.
     */
    public static final int SHOW_ONE_PAGE = 1;
    public static final int SHOW_TWO_PAGES = 2;

    public interface PageProvider {
        int getPageCount();

        void updatePage(CurlPage page, int width, int height, int index);

        void updatePage(CurlPage page, int width, int height, int index, boolean forceLoad);
    }

    public interface SizeChangedObserver {
        void onSizeChanged(int width, int height);
    }

    public interface PageIndexChangedObserver {
        void onPageIndexChanged(int index);
    }

    /**
     * While null nothing is drawn, touches are swallowed and no turn can start.
     */
    private PageProvider pageProvider;
    private PageIndexChangedObserver indexObserver;
    private int viewMode = SHOW_ONE_PAGE;
    /**
     * First page of the shown spread, kept within 0 and count-1 by changeIndex.
     */
    private int currentIndex;
    /**
     * Fractions, not pixels: a left margin of 0.1 on a 1000 px wide view starts the pages at 100
     * px.
     */
    private final RectF margins = new RectF();
    /**
     * Cache keyed by page index. An entry exists once the provider has been asked for that page.
     */
    private final SparseArray<CurlPage> pages = new SparseArray<>();
    /**
     * Passed to the provider for pages created during the next draw, then cleared at the end of
     * onDraw.
     */
    private boolean forceLoad;
    // first page of the spread being turned (-1: none) and how far it is turned, 0 flat to 1 gone
    private int turning = -1;
    private float curl;
    /**
     * Drag distance is measured from the x of ACTION_DOWN.
     */
    private float downX;
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Fills the folded part when the turned page has no back bitmap.
     */
    private final Paint flapPaint = new Paint();
    private final Paint shadowPaint = new Paint();

    public CurlView(Context context) {
        this(context, null);
    }

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flapPaint.setColor(0xFFF2F2F2);
    }

    /**
     * Cached pages are dropped because their width depends on the mode.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        reload();
    }

    /**
     * Page sizes depend on the margins, so cached pages are dropped.
     */
    public void setMargins(float left, float top, float right, float bottom) {
        margins.set(left, top, right, bottom);
        reload();
    }

    public void setPageProvider(PageProvider pageProvider) {
        this.pageProvider = pageProvider;
        reload();
    }

    public void setPageIndexChangedObserver(PageIndexChangedObserver observer) {
        indexObserver = observer;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        setCurrentIndex(index, false);
    }

    /**
     * With forceLoad the pages are asked from the provider again.
     */
    public void setCurrentIndex(int index, boolean forceLoad) {
        // Clearing the cache makes drawSpread recreate every visible page, and those requests
        // carry forceLoad true.
        if (forceLoad) {
            this.forceLoad = true;
            pages.clear();
        }
        changeIndex(index);
    }

    public void requestRender() {
        postInvalidate();
    }

    public void CurlNext() {
        // turning < 0 blocks a second turn while one is running. A forward turn needs the page
        // after the current spread: in two-page mode at index 4, page 6 must exist.
        if (turning < 0 && hasPage(currentIndex + viewMode)) {
            turning = currentIndex;
            animateTo(0, 1);
        }
    }

    public void CurlPre() {
        if (turning < 0 && currentIndex > 0) {
            // Backward, the previous spread comes back over the current one, so curl runs from 1
            // (gone) to 0 (flat). In two-page mode at index 1, turning is clamped from -1 to 0.
            turning = Math.max(0, currentIndex - viewMode);
            animateTo(1, 0);
        }
    }

    private void reload() {
        pages.clear();
        invalidate();
    }

    private boolean hasPage(int index) {
        return pageProvider != null && index >= 0 && index < pageProvider.getPageCount();
    }

    private void changeIndex(int index) {
        // With no pages, last is 0 and every index is clamped to 0.
        int last = pageProvider == null ? 0 : Math.max(0, pageProvider.getPageCount() - 1);
        int old = currentIndex;
        currentIndex = Math.max(0, Math.min(index, last));
        // keeps only the pages near the shown ones
        for (int i = pages.size() - 1; i >= 0; i--) {
            // In two-page mode at index 6, pages 2 to 10 stay cached and all others are dropped,
            // to be requested again when needed.
            if (Math.abs(pages.keyAt(i) - currentIndex) > 2 * viewMode) {
                pages.removeAt(i);
            }
        }
        // Reports only a real change; a request clamped to the current index reports nothing.
        if (old != currentIndex && indexObserver != null) {
            indexObserver.onPageIndexChanged(currentIndex);
        }
        invalidate();
    }

    private void animateTo(float from, float to) {
        // Kept so onTouchEvent can ignore touches while a turn animates.
        animator = ValueAnimator.ofFloat(from, to).setDuration(300);
        animator.addUpdateListener(a -> {
            curl = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // curl has reached its target, 1 or 0. At 1 the turned spread is gone and the
                // spread after it becomes current, so a forward turn from 4 in two-page mode gives
                // 6. At 0 the turned spread lies flat again and becomes current, which covers both
                // a backward turn and a forward turn that fell back.
                int index = curl >= 1 ? turning + viewMode : turning;
                // Cleared before changeIndex so its redraw shows the flat spread.
                turning = -1;
                changeIndex(index);
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true swallows the whole gesture, so nothing underneath gets it.
        if (pageProvider == null || (animator != null && animator.isRunning())) {
            return true;
        }
        // Width of the page area in pixels; curl is the drag distance as a share of it.
        float width = getWidth() * (1 - margins.left - margins.right);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // The direction is fixed by the first move with a non-zero dx: left turns forward,
                // right turns back. With no page that way the move is ignored, and the direction
                // holds until the finger lifts.
                if (turning < 0) {
                    if (dx < 0 && hasPage(currentIndex + viewMode)) {
                        turning = currentIndex;
                    } else if (dx > 0 && currentIndex > 0) {
                        turning = Math.max(0, currentIndex - viewMode);
                    } else {
                        return true;
                    }
                }
                // Forward: dragging left half the width gives curl 0.5. Backward: curl starts at
                // 1, so dragging right a quarter of the width gives 0.75. Either way it is clamped
                // to 0..1.
                curl = Math.max(0, Math.min(1, turning == currentIndex ? -dx / width : 1 - dx / width));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (turning >= 0) {
                    // a page dragged over a third of the way turns, a shorter drag falls back
                    boolean forward = turning == currentIndex;
                    // Backward: curl 0.6 finishes at 0 and the previous spread comes back, while
                    // 0.7 goes back to 1 and nothing changes.
                    animateTo(curl, forward ? (curl > 1 / 3f ? 1 : 0) : (curl < 2 / 3f ? 0 : 1));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before layout or without a provider.
        if (pageProvider == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A 1000x800 view with every margin at 0.1 gives an area from 100 to 900 across and 80 to
        // 720 down.
        RectF area = new RectF(getWidth() * margins.left, getHeight() * margins.top,
                getWidth() * (1 - margins.right), getHeight() * (1 - margins.bottom));
        if (turning < 0) {
            drawSpread(canvas, currentIndex, area);
        } else {
            // The spread underneath is drawn whole first, and the turned spread is painted over
            // it.
            drawSpread(canvas, turning + viewMode, area);
            // The turned spread stays flat left of flapLeft; its part right of the fold lies
            // folded back over it, from flapLeft to the fold.
            float fold = area.right - curl * area.width();
            // The page's right edge mirrored across the fold: with an 800 px area starting at 0
            // and curl 0.25, fold is 600 and flapLeft is 400. Past curl 0.5 flapLeft is clamped to
            // the area's left edge.
            float flapLeft = Math.max(area.left, 2 * fold - area.right);
            canvas.save();
            canvas.clipRect(area.left, area.top, flapLeft, area.bottom);
            drawSpread(canvas, turning, area);
            canvas.restore();
            // The flap shows the back of the turned spread's first page, stretched over the whole
            // flap.
            CurlPage page = pages.get(turning);
            RectF flap = new RectF(flapLeft, area.top, fold, area.bottom);
            if (page != null && page.back != null) {
                canvas.drawBitmap(page.back, null, flap, paint);
            } else {
                canvas.drawRect(flap, flapPaint);
            }
            // A 40 px shadow right of the fold, fading from translucent black to transparent. The
            // gradient is rebuilt each frame because the fold moves.
            shadowPaint.setShader(new LinearGradient(fold, 0, fold + 40, 0, 0x66000000, 0, Shader.TileMode.CLAMP));
            canvas.drawRect(fold, area.top, Math.min(area.right, fold + 40), area.bottom, shadowPaint);
        }
        // forceLoad applies to one frame only; pages created later ask without it.
        forceLoad = false;
    }

    private void drawSpread(Canvas canvas, int first, RectF area) {
        // Sizes are passed to the provider truncated to int.
        float pageWidth = area.width() / viewMode;
        for (int i = 0; i < viewMode; i++) {
            if (!hasPage(first + i)) {
                continue;
            }
            CurlPage page = pages.get(first + i);
            // Only a page missing from the cache is requested. If the provider leaves front null,
            // that slot stays empty until the provider fills it and requestRender redraws.
            if (page == null) {
                page = new CurlPage();
                pages.put(first + i, page);
                pageProvider.updatePage(page, (int) pageWidth, (int) area.height(), first + i, forceLoad);
            }
            if (page.front != null) {
                float left = area.left + i * pageWidth;
                canvas.drawBitmap(page.front, null, new RectF(left, area.top, left + pageWidth, area.bottom), paint);
            }
        }
    }
}
