// Stand-in for the Meizu pay SDK's amount typeface (vendor SDK, served by no registry).
package com.meizu.pay.base.util;

import android.graphics.Typeface;

public class TypefaceUtil {
    /** The SDK's SF DIN font is not here: the default bold face. */
    public static Typeface getSFDINMediumTypeface() {
        return Typeface.DEFAULT_BOLD;
    }
}
