package com.calroren.share.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the QQ app id and the WeChat app key from the application's manifest meta-data
 * (TENCENT_QQ_APPID, WEIXIN_KEY); null when absent.
 */
public class ManifestUtil {

    public static String getTencentQQAppId(Activity activity) {
        return metaData(activity, "TENCENT_QQ_APPID");
    }

    public static String getWeixinKey(Context context) {
        return metaData(context, "WEIXIN_KEY");
    }

    private static String metaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
