package com.calroren.commview.custemview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two-position switch: a rounded track with a knob on the left or the right. A tap moves the knob
 * to the other side and tells the listener whether it is now on the left; setDirection moves it
 * without telling the listener. Starts on the right.
 */
public class Switch extends View {
    public interface OnSwitchListener {
        void onSwitch(boolean isLeft);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isLeft;
    private OnSwitchListener listener;

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            setDirection(!isLeft);
            if (listener != null) listener.onSwitch(isLeft);
        });
    }

    public void setListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    public void setDirection(boolean isLeft) {
        this.isLeft = isLeft;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth(), r = h / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(Color.rgb(255, 152, 0));
        canvas.drawCircle(isLeft ? r : w - r, r, r * 0.8f, paint);
    }
}
