package com.calroren.player.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.List;
import java.util.Random;

/**
 * A flower of FallingView: one of the builder's pictures, picked at random, that falls at its
 * speed, drifts with the wind and starts again above the view once it has left it.
 */
public class FallFlower {
    private static final Random RANDOM = new Random();
    private final Builder builder;
    private Bitmap bitmap;
    private float x;
    private float y;
    private float speed;
    private float angle;

    private FallFlower(Builder builder) {
        this.builder = builder;
    }

    /**
     * A new flower with the same settings, so a FallingView can show many.
     */
    FallFlower copy() {
        return new FallFlower(builder);
    }

    /**
     * Moves the flower one step and draws it; the first call and every new round place it at a
     * random place above the view.
     */
    void draw(Canvas canvas, int width, int height) {
        if (bitmap == null || y > height || x < -bitmap.getWidth() || x > width) {
            reset(width, height, bitmap == null);
        }
        y += speed;
        x += (float) (builder.speed * Math.sin(angle));
        if (builder.windChange) {
            angle += (RANDOM.nextBoolean() ? -1 : 1) * RANDOM.nextFloat() * 0.0025f;
        }
        canvas.drawBitmap(bitmap, x, y, null);
    }

    private void reset(int width, int height, boolean first) {
        float scale = builder.randomSize ? (RANDOM.nextInt(10) + 1) * 0.1f : 1f;
        int w = Math.max(1, (int) (builder.width * scale));
        int h = Math.max(1, (int) (builder.height * scale));
        Drawable drawable = builder.drawables.get(RANDOM.nextInt(builder.drawables.size()));
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        speed = builder.randomSpeed ? builder.speed * ((RANDOM.nextInt(3) + 1) * 0.1f + 1) : builder.speed;
        angle = builder.wind / 50f * (builder.randomWind ? (RANDOM.nextBoolean() ? -1 : 1) * RANDOM.nextFloat() : 1);
        x = RANDOM.nextInt(Math.max(1, width));
        // the first round spreads the flowers over the whole height
        y = first ? RANDOM.nextInt(Math.max(1, height)) - height : -h;
    }

    public static class Builder {
        private final List<Drawable> drawables;
        private int speed = 10;
        private boolean randomSpeed;
        private int width = 50;
        private int height = 50;
        private boolean randomSize;
        private int wind;
        private boolean randomWind;
        private boolean windChange;

        public Builder(List<Drawable> drawables) {
            this.drawables = drawables;
        }

        public Builder setSpeed(int speed, boolean isRandomSpeed) {
            this.speed = speed;
            this.randomSpeed = isRandomSpeed;
            return this;
        }

        public Builder setSize(int width, int height, boolean isRandomSize) {
            this.width = width;
            this.height = height;
            this.randomSize = isRandomSize;
            return this;
        }

        /**
         * @param level      strength of the wind; 50 blows at one radian from the vertical
         * @param isRandom   each flower gets a random share of it, either way
         * @param isChanging the wind turns a little at every step
         */
        public Builder setWind(int level, boolean isRandom, boolean isChanging) {
            this.wind = level;
            this.randomWind = isRandom;
            this.windChange = isChanging;
            return this;
        }

        public FallFlower build() {
            return new FallFlower(this);
        }
    }
}
