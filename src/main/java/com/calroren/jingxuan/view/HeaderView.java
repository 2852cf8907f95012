/*
 * Draws a solid header background: a rectangle over most of the view, closed at the bottom by a
 * large circle that makes a downward curved edge. The fill colour comes from the `bgColor` XML
 * attribute, or from `setColor` at runtime. A single shared `Paint` holds that colour and is used
 * for both shapes. Every constructor path goes through `initView`, so the paint exists before any
 * draw or `setColor` call.
 */
package com.calroren.jingxuan.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.calroren.jingxuan.R;

public class HeaderView extends View {

    /**
     * Set again on every draw to the current view width. It is kept so the circle is wider than
     * the view and its arc covers the full width.
     */
    private int radius;
    @ColorInt
    private int color;
    private Paint paint;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Falls back to `Color.CYAN` when `bgColor` is not set. The `TypedArray` is recycled right
     * after the read, because the colour has already been copied out. The paint must be created
     * before `setColor`, since `setColor` writes into it.
     */
    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeaderView);
        color = typedArray.getColor(R.styleable.HeaderView_bgColor, Color.CYAN);
        typedArray.recycle();
        paint = new Paint();
        setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example with width 100 and height 300: the rectangle covers y 0–280. The circle has
        // centre y 200 and radius 100, so its lowest point is y 300. At y 280 the circle spans x
        // -10 to 110, so the gap between rectangle and bottom edge becomes a curved bulge.
        int height = getHeight();
        radius = getWidth();
        Rect rect = new Rect(0, 0, getWidth(), (int) (height - radius * 0.2F));
        canvas.drawRect(rect, paint);
        canvas.drawCircle(getWidth() / 2F, height - radius, radius, paint);
        super.onDraw(canvas);
    }

    /**
     * Converts dp to pixels using the system display metrics, not this view's context resources.
     */
    protected int dp2px(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value
                , Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Updates the stored colour and the shared paint, then invalidates so the next `onDraw`
     * repaints with it.
     */
    public void setColor(@ColorInt int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }
}
