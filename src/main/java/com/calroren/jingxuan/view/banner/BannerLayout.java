/*
 * Hosts a horizontal RecyclerView whose PagerSnapHelper settles every swipe on a single item, with
 * a TextView laid over its bottom end corner. The indicator text is recomputed when an adapter is
 * set, when its visibility changes and when a scroll comes to rest, from the adapter's item count
 * and the first fully visible position.
 */
package com.calroren.jingxuan.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal banner: the adapter's items one page at a time (swipe snaps to a page), with an
 * optional "page / count" indicator at the bottom right.
 */
public class BannerLayout extends FrameLayout {
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final TextView indicator;

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Snapping makes a fling end with one item filling the view, so the first completely
        // visible position tracks the page on screen.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        indicator = new TextView(context);
        // Hidden until setShowIndicator(true). Its text is still kept up to date while hidden, so
        // it is already correct when shown.
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // Only the idle state is used: during a drag or settle no item may be completely
                // visible yet.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) updateIndicator();
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
        updateIndicator();
    }

    public void setShowIndicator(boolean show) {
        indicator.setVisibility(show ? VISIBLE : GONE);
        updateIndicator();
    }

    private void updateIndicator() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        // The position is -1 when no item is fully visible, for example before the first layout,
        // so it is clamped to 0 and shows page 1. With 5 items and the third one shown, position 2
        // gives "3/5".
        int page = Math.max(layoutManager.findFirstCompletelyVisibleItemPosition(), 0);
        // A missing or empty adapter gives empty text rather than "1/0".
        indicator.setText(count == 0 ? "" : (page + 1) + "/" + count);
    }
}
