// Stand-in for the Meizu pay SDK's installed-app check (vendor SDK, served by no registry).
package com.meizu.pay.base.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageHelper {
    public static boolean hasAliPayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
