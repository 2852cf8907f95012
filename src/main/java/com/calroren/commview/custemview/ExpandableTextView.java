package com.calroren.commview.custemview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text shown shrunk to a few lines; a tap expands it to full length and a second tap shrinks it
 * again. The state can be restored when a recycled row is bound again.
 */
public class ExpandableTextView extends AppCompatTextView {
    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;
    private static final int SHRINK_LINES = 3;

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }

    private int expandState = STATE_SHRINK;
    private OnExpandListener expandListener;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(SHRINK_LINES);
        setOnClickListener(v -> {
            applyState(expandState == STATE_EXPAND ? STATE_SHRINK : STATE_EXPAND);
            if (expandListener != null) {
                if (expandState == STATE_EXPAND) expandListener.onExpand(this);
                else expandListener.onShrink(this);
            }
        });
    }

    /** Binds text and state of a recycled row; the width is the view's laid-out width (0 if unknown). */
    public void updateForRecyclerView(CharSequence text, int width, int state) {
        setText(text);
        applyState(state);
    }

    private void applyState(int state) {
        expandState = state;
        setMaxLines(state == STATE_EXPAND ? Integer.MAX_VALUE : SHRINK_LINES);
    }

    public int getExpandState() {
        return expandState;
    }

    public void setExpandListener(OnExpandListener listener) {
        this.expandListener = listener;
    }
}
