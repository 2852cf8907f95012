// Stands in for com.aigestudio.wheelpicker.WheelPicker (WheelPicker, not served): a wheel list
// showing a number of its items around the selected one; dragging or flinging turns it, it stops
// on the nearest item and reports that item to its listener. Setting the data or the selected
// position reports nothing.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private List<?> data = new ArrayList<>();
    private int visibleItemCount = 7;
    private int selected;
    private int itemHeight;
    private float offset;          // scroll in pixels from item 0 to the centre
    private float lastY;
    private int dividerColor = Color.LTGRAY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocity;
    private OnItemSelectedListener listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
        setItemTextSize(18);
    }

    public List<?> getData() {
        return data;
    }

    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        setSelectedItemPosition(Math.min(selected, Math.max(this.data.size() - 1, 0)));
        requestLayout();
    }

    public void setSelectedItemPosition(int position) {
        scroller.forceFinished(true);
        selected = Math.max(0, Math.min(position, data.size() - 1));
        offset = selected * itemHeight;
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
        requestLayout();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Text size in sp; rows are twice as high. */
    public void setItemTextSize(float sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics()));
        itemHeight = Math.round(paint.getTextSize() * 2);
        offset = selected * itemHeight;
        requestLayout();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (Object item : data) {
            widest = Math.max(widest, paint.measureText(String.valueOf(item)));
        }
        setMeasuredDimension(
                resolveSize((int) widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (itemHeight * visibleItemCount) + getPaddingTop() + getPaddingBottom(),
                        heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        int first = (int) Math.floor((offset - centerY) / itemHeight);
        int last = (int) Math.ceil((offset + centerY) / itemHeight);
        for (int i = Math.max(first, 0); i <= Math.min(last, data.size() - 1); i++) {
            float y = centerY + i * itemHeight - offset;
            float distance = Math.min(Math.abs(y - centerY) / centerY, 1f);
            paint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? Color.BLACK : Color.GRAY);
            paint.setAlpha((int) (255 * (1 - 0.7f * distance)));
            canvas.drawText(String.valueOf(data.get(i)), centerX, y + baseline, paint);
        }
        paint.setAlpha(255);
        paint.setColor(dividerColor);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) return false;
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = clamp(offset + lastY - event.getY());
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocity.computeCurrentVelocity(1000);
                int vy = (int) velocity.getYVelocity();
                velocity.recycle();
                velocity = null;
                // Fling, then stop exactly on the nearest row.
                scroller.fling(0, (int) offset, 0, -vy, 0, 0, 0, (data.size() - 1) * itemHeight);
                scroller.setFinalY(Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight);
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private float clamp(float value) {
        return Math.max(0, Math.min(value, (float) (data.size() - 1) * itemHeight));
    }

    private void settle() {
        int position = Math.max(0, Math.min(Math.round(offset / itemHeight), data.size() - 1));
        offset = position * itemHeight;
        if (position != selected) {
            selected = position;
            if (listener != null) listener.onItemSelected(this, data.get(position), position);
        }
    }
}
