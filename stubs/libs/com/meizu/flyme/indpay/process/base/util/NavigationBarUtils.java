// Stand-in for the Meizu pay SDK's navigation bar helper (vendor SDK, served by no registry).
package com.meizu.flyme.indpay.process.base.util;

import android.view.Window;

public class NavigationBarUtils {
    public static void setNavigationBarColorExt(Window window, int color) {
        window.setNavigationBarColor(color);
    }

    public static void setDarkIconColor(Window window, boolean dark) {
        setDarkIconColor(window, dark, false);
    }

    /** Dark icons on a light navigation bar; the third flag (a Flyme extension) has no effect here. */
    public static void setDarkIconColor(Window window, boolean dark, boolean ext) {
        int flags = window.getDecorView().getSystemUiVisibility();
        int light = android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        window.getDecorView().setSystemUiVisibility(dark ? flags | light : flags & ~light);
    }
}
