/*
 * Paints a filled, rounded rectangle with a blurred shadow behind this layout's first child, sized
 * to that child's current bounds. The constructor reads the color, blur radius, corner radius and
 * x/y offsets from the ShadowContainer attributes into one Paint. dispatchDraw draws that shape on
 * every pass before the children draw over it. The fill and the shadow use the same color.
 */
package com.calroren.commview.custemview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calroren.commview.R;

public class ShadowLayout extends FrameLayout {

    /**
     * Built once in the constructor and reused on every draw; its shadow layer carries the blur
     * radius and offsets.
     */
    private Paint mShadowPaint;
    /**
     * In pixels, from containerCornerRadius; 0 gives square corners on both drawing paths.
     */
    private float cornerRadius;

    public ShadowLayout(@NonNull Context context) {
        this(context, null);
    }

    public ShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // getDimension returns pixels; every attribute defaults to 0 except the color, which
        // defaults to light gray.
        TypedArray args = context.obtainStyledAttributes(attrs, R.styleable.ShadowContainer);
        int shadowColor = args.getColor(R.styleable.ShadowContainer_containerShadowColor, Color.LTGRAY);
        float shadowRadius = args.getDimension(R.styleable.ShadowContainer_containerShadowRadius, 0);
        cornerRadius = args.getDimension(R.styleable.ShadowContainer_containerCornerRadius, 0);
        float dx = args.getDimension(R.styleable.ShadowContainer_deltaX, 0);
        float dy = args.getDimension(R.styleable.ShadowContainer_deltaY, 0);
        // The TypedArray must be recycled once all values have been copied into locals or fields.
        args.recycle();
        //1.1:绘制背景矩形的画笔
        mShadowPaint = new Paint();
        mShadowPaint.setStyle(Paint.Style.FILL);//填充类型
        mShadowPaint.setAntiAlias(true);//抗锯齿
        mShadowPaint.setColor(shadowColor);//画笔颜色---这是矩形背景颜色

        //1.2:绘制阴影效果
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // A shadow layer on a shape is not drawn by hardware-accelerated canvases on older API
        // levels, so the software layer set just above is what makes the blur appear.
        mShadowPaint.setShadowLayer(shadowRadius, dx, dy,
                shadowColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Only child 0 gets a background, and its bounds are in this layout's coordinates. Padding
        // or a child margin leaves the room where the shadow shows around it.
        View child = getChildAt(0);
        int childLeft = child.getLeft();
        int childTop = child.getTop();
        int childRight = child.getRight();
        int childBottom = child.getBottom();

        //2.1:绘制矩形主体效果
        int w = childRight - childLeft;
        // Since childLeft + w equals childRight, the rectangle matches the child exactly; a child
        // at (20,20)-(220,120) gives a 200 by 100 shape.
        int h = childBottom - childTop;
        // The drawRoundRect overload that takes raw floats exists only from API 21, so older
        // devices build the same outline by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(childLeft, childTop, childLeft + w, childTop + h, cornerRadius, cornerRadius, mShadowPaint);
        } else {
            // Traced counter-clockwise from the top edge through the top-left, bottom-left,
            // bottom-right and top-right corners, each a quarter arc inside a box of twice the
            // radius.
            Path path = new Path();
            path.moveTo(childLeft + cornerRadius, childTop);
            // A negative sweep runs counter-clockwise; with r = 10 at (0,0) the path starts at
            // (10,0), and the arc in box (0,0,20,20) goes from -90° to 180° and ends at (0,10).
            path.arcTo(new RectF(childLeft, childTop, childLeft + cornerRadius * 2,
                    childTop + cornerRadius * 2), -90, -90, false);

            path.lineTo(childLeft, childBottom - cornerRadius);
            path.arcTo(new RectF(childLeft, childBottom - cornerRadius * 2,
                    childLeft + cornerRadius * 2, childBottom), 180, -90, false);

            path.lineTo(childRight - cornerRadius, childBottom);
            path.arcTo(new RectF(childRight - cornerRadius * 2, childBottom - cornerRadius * 2,
                    childRight, childBottom), 90, -90, false);

            path.lineTo(childRight, childTop + cornerRadius);
            path.arcTo(new RectF(childRight - cornerRadius * 2, childTop,
                    childRight, childTop + cornerRadius * 2), 0, -90, false);
            // Closing joins the end of the top-right arc back to the start, which draws the top
            // edge.
            path.close();
            canvas.drawPath(path, mShadowPaint);
        }

        // super runs last so the children paint over the rectangle.
        super.dispatchDraw(canvas);
    }
}
