package com.jzvd;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The standard player view of the app's layouts (see Jzvd).
 */
public class JzvdStd extends Jzvd {

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
