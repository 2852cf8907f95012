/*
 * Static helpers shared by the client and activity for the Referer header, detecting weixin: links
 * and launching them.
 */
package com.meizu.pay.wxh5_sdk_wrapper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class WxH5Util {
    public static final HashMap<String, String> getExtraHeaders(String url) {
        HashMap<String, String> header = new HashMap<>();
        // The argument is the referer value itself, sent as the Referer header.
        header.put("Referer", url);
        return header;
    }

    public static final boolean isWxAppAction(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("weixin:")) {
                return true;
            }
        }
        return false;
    }

    public static boolean startWxActivity(Activity context, String url) {
        try {
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(Uri.parse(url));
            context.startActivity(it);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
