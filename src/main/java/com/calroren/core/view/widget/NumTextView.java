/*
 * A text view that, in each of its three constructors, replaces its typeface with the font in the
 * app's asset file num.ttf. The font is loaded from assets again for every instance that is
 * created.
 */
package com.calroren.core.view.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class NumTextView extends AppCompatTextView {
    public NumTextView(Context context) {
        super(context);
        setTypeFace(context);
    }

    public NumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeFace(context);
    }

    public NumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeFace(context);
    }

    private void setTypeFace(Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "num.ttf"));
    }


}
