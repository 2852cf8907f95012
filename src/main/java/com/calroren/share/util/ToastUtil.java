/*
 * Shows an Android toast from a string resource or a plain string, doing nothing when the context
 * is null or the text is null or empty.
 */
package com.calroren.share.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

public class ToastUtil {

    public static void showToast(Context context, @StringRes int msgResId, boolean isShort) {
        if (context == null) return;
        String msg = null;
        // A failed lookup, such as an invalid resource id, is swallowed, so msg stays null and the
        // empty check below returns.
        try {
            msg = context.getString(msgResId);
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(msg)) return;
        showToast(context, msg, isShort);
    }

    public static void showToast(Context context, String msg, boolean isShort) {
        if (context == null) return;
        if(TextUtils.isEmpty(msg)) return;
        Toast.makeText(context, msg, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
