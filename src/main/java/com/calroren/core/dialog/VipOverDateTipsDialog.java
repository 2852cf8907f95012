package com.calroren.core.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.calroren.core.helper.JumpHelper;

/**
 * Tells that the VIP membership has run out, so a downloaded VIP book can't be played, and offers
 * the VIP centre.
 */
public class VipOverDateTipsDialog {

    public static void showDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("您的会员已过期，续费会员后即可继续观看已下载的绘本")
                .setPositiveButton("开通会员", (dialog, which) -> JumpHelper.vipCenter())
                .setNegativeButton("取消", null)
                .show();
    }
}
