// Stands in for com.gyf.barlibrary.ImmersionBar (ImmersionBar 2.x, old package, not served):
// hands each call on to the served com.gyf.immersionbar.ImmersionBar.
package com.gyf.barlibrary;

import android.app.Activity;
import android.content.Context;

public class ImmersionBar {
    private final com.gyf.immersionbar.ImmersionBar bar;

    private ImmersionBar(com.gyf.immersionbar.ImmersionBar bar) {
        this.bar = bar;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(com.gyf.immersionbar.ImmersionBar.with(activity));
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        bar.statusBarDarkFont(darkFont);
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        bar.keyboardEnable(enable);
        return this;
    }

    public void init() {
        bar.init();
    }

    public static int getStatusBarHeight(Context context) {
        return com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(context);
    }

    public static int getNavigationBarHeight(Context context) {
        return com.gyf.immersionbar.ImmersionBar.getNavigationBarHeight(context);
    }
}
