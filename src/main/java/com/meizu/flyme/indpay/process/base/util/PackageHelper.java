/*
 * Reads version data of an installed package from PackageManager. Any lookup failure, such as a
 * package not being installed, gives "" for the name or 0 for the code.
 */
package com.meizu.flyme.indpay.process.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class PackageHelper {
    public static String getPackageVersion(Context context, String bagName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(bagName, 0);
            return packageInfo.versionName;
        } catch (Exception exception) {
            exception.printStackTrace();

        }

        return "";
    }

    /**
     * Version name of the calling app's own package.
     */
    public static String getMyVersion(Context context) {
        return getPackageVersion(context, context.getPackageName());
    }

    public static int getAppVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // versionCode is the int form, so values beyond int range cannot be shown here.
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }


}
