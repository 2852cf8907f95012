/*
 * Draws a two-dot indicator, one filled circle at each horizontal end and both centered
 * vertically, painting one circle in the highlight color and the other in the normal color
 * according to a left/right flag. Colors and the starting side come from XML attributes, with
 * fixed defaults when the view is built without attributes. switchStatus changes the flag and asks
 * for a redraw, and onDraw reads the flag on every pass.
 */
package com.calroren.player.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.calroren.player.R;

public class IndicatorView extends View {

    /**
     * paint colors the circle that is not selected and highLightPaint colors the selected one;
     * onDraw picks between them from isLeft.
     */
    private Paint paint;
    private Paint highLightPaint;
    /**
     * 圆的半径
     */
    private int radius;
    /**
     * True means the left circle is highlighted; it stays true unless the XML attribute or
     * switchStatus sets it otherwise.
     */
    private boolean isLeft = true;
    private int paddingRight;
    private int paddingLeft;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, defStyleAttr);
    }

    @TargetApi(21)
    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs, defStyleAttr);
    }

    private void initView(AttributeSet attrs, int defStyleAttr) {
        paint = new Paint();
        paint.setAntiAlias(true);
        highLightPaint = new Paint();
        highLightPaint.setAntiAlias(true);
        radius = 0;
        // Without attributes, for example when the view is created from code, the default colors
        // are applied and the left side stays highlighted.
        if (null == attrs) {
            paint.setColor(0xffcccccc);
            highLightPaint.setColor(0xff0000ff);
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IndicatorView);
        int unSelectColor = typedArray.getColor(R.styleable.IndicatorView_indicatorColor, 0xffcccccc);
        int selectColor = typedArray.getColor(R.styleable.IndicatorView_indicatorLightColor, 0xff0000ff);
        isLeft = typedArray.getBoolean(R.styleable.IndicatorView_left, true);
        typedArray.recycle();
        paint.setColor(unSelectColor);
        highLightPaint.setColor(selectColor);
    }

    /**
     * Returns the flag just stored, so the caller gets back the value it passed.
     */
    public boolean switchStatus(boolean isLeft) {
        this.isLeft = isLeft;
        invalidate();
        return this.isLeft;
    }

    public boolean getStatus() {
        return this.isLeft;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is taken once from the height and kept: a height of 20 gives radius 10. If
        // the height is still 0 on the first draw, radius stays 0 and is worked out again on the
        // next draw.
        if (radius == 0) {
            radius = getHeight() / 2;
        }
        paddingRight = this.getRightPaddingOffset();
        paddingLeft = this.getLeftPaddingOffset();
        // Integer division runs before the float conversion, so a height of 21 gives y = 10.
        float y = getHeight() / 2;
        //绘制左圆
        canvas.drawCircle(paddingLeft + radius, y, radius, isLeft? highLightPaint : paint);
        //绘制右圆
        canvas.drawCircle(getWidth() - paddingRight - radius, y, radius, isLeft ? paint: highLightPaint);
    }
}
