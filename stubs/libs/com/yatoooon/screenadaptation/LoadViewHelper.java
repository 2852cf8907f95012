// Stands in for the view helper of com.yatoooon.screenadaptation (AndroidScreenAdaptation, not
// served) that ScreenAdapterTools.getInstance() returns. Layout sizes are written for the app's
// design screen, 1080 px wide at 420 dpi (its ViewAdapter names both); loadView scales each
// view's size, margins, padding and text size once by
//   (420 / 160) / real density * real width / 1080,
// so a view keeps its share of the screen width.
package com.yatoooon.screenadaptation;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class LoadViewHelper {
    protected static final float DESIGN_WIDTH = 1080f;
    protected static final float DESIGN_DPI = 420f;
    /** {width px, height px, density, density dpi} of the real screen; read on first need. */
    protected float[] actualScreen;
    private final Set<View> scaled = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    /** Reads the real screen again (after a rotation or size change). */
    public void reset(Context context) {
        actualScreen = ActualScreen.screenInfo(context);
    }

    protected float factor() {
        if (actualScreen == null) {
            android.util.DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            actualScreen = new float[]{metrics.widthPixels, metrics.heightPixels, metrics.density, metrics.densityDpi};
        }
        return DESIGN_DPI / 160f / actualScreen[2] * actualScreen[0] / DESIGN_WIDTH;
    }

    /** A size in px as laid out, adapted to the real screen. */
    public int loadCustomAttrValue(int px) {
        return Math.round(px * factor());
    }

    /** Scales the view and all views under it that were not scaled before. */
    public void loadView(View view) {
        if (actualScreen == null) reset(view.getContext());
        scale(view, factor());
    }

    private void scale(View view, float f) {
        if (scaled.add(view)) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                if (lp.width > 0) lp.width = Math.round(lp.width * f);
                if (lp.height > 0) lp.height = Math.round(lp.height * f);
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                    mlp.setMargins(Math.round(mlp.leftMargin * f), Math.round(mlp.topMargin * f),
                            Math.round(mlp.rightMargin * f), Math.round(mlp.bottomMargin * f));
                }
                view.setLayoutParams(lp);
            }
            view.setPadding(Math.round(view.getPaddingLeft() * f), Math.round(view.getPaddingTop() * f),
                    Math.round(view.getPaddingRight() * f), Math.round(view.getPaddingBottom() * f));
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * f);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) scale(group.getChildAt(i), f);
        }
    }
}
