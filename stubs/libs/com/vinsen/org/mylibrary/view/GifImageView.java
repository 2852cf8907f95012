// Stands in for com.vinsen.org.mylibrary.view.GifImageView (vinsen "mylibrary", not served):
// an image view that plays a GIF resource a number of times (or endlessly), can pause, show the
// frame at a fraction of the animation, and end on the last or the first frame. A resource that
// is no GIF is shown as a plain still image.
package com.vinsen.org.mylibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    private Movie movie;
    private boolean playing;
    private boolean endLastFrame;
    private int times;       // plays asked for; 0 or less = endless
    private long startTime;  // uptime when playing started
    private int frameTime;   // time within the animation of the frame shown

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGifResource(int resId) {
        movie = Movie.decodeStream(getResources().openRawResource(resId));
        if (movie == null || movie.duration() <= 0) {
            movie = null;
            setImageResource(resId);
        } else {
            setImageDrawable(null);
        }
        frameTime = 0;
        requestLayout();
        invalidate();
    }

    /** Plays endlessly. */
    public void play() {
        play(0);
    }

    /** Plays the animation `times` times from its start. */
    public void play(int times) {
        this.times = times;
        startTime = SystemClock.uptimeMillis();
        playing = true;
        invalidate();
    }

    /** Stops on the frame shown now. */
    public void pause() {
        playing = false;
        invalidate();
    }

    /** Shows the frame at this fraction (0..1) of the animation. */
    public void setPercent(float percent) {
        if (movie != null) {
            frameTime = (int) (movie.duration() * Math.max(0f, Math.min(1f, percent)));
            invalidate();
        }
    }

    /** Whether a finished play stays on the last frame (else it goes back to the first). */
    public void setEndLastFrame(boolean endLastFrame) {
        this.endLastFrame = endLastFrame;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                    resolveSize(movie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        int duration = movie.duration();
        if (playing) {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            if (times > 0 && elapsed >= (long) duration * times) {
                playing = false;
                frameTime = endLastFrame ? duration : 0;
            } else {
                frameTime = (int) (elapsed % duration);
                postInvalidateOnAnimation();
            }
        }
        movie.setTime(Math.min(frameTime, duration - 1));
        canvas.save();
        canvas.scale(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
    }
}
