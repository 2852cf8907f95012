package com.calroren.player.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws falling flowers (FallFlower) over the view, about 60 times a second while it shows any.
 */
public class FallingView extends View {
    private final List<FallFlower> flowers = new ArrayList<>();

    public FallingView(Context context) {
        super(context);
    }

    public FallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows count flowers made like the given one.
     */
    public void addFallObject(FallFlower flower, int count) {
        for (int i = 0; i < count; i++) {
            flowers.add(flower.copy());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getHeight() == 0 || flowers.isEmpty()) {
            return;
        }
        for (FallFlower flower : flowers) {
            flower.draw(canvas, getWidth(), getHeight());
        }
        postInvalidateDelayed(16);
    }
}
