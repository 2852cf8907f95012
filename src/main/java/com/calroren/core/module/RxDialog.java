package com.calroren.core.module;

import android.app.Activity;
import android.app.AlertDialog;

import com.calroren.core.utils.UActivityManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Asks the user on the current activity whether a failed request should be tried again: true means
 * retry. Without a current activity the answer is no.
 */
public class RxDialog {

    public static Single<Boolean> showErrorDialog(String msg) {
        return show(msg);
    }

    public static Single<Boolean> showLoginErrorDialog(String msg) {
        return show(msg);
    }

    private static Single<Boolean> show(String msg) {
        return Single.<Boolean>create(emitter -> {
            Activity activity = UActivityManager.getInstance().getCurrentActivity();
            if (activity == null || activity.isFinishing()) {
                emitter.onSuccess(false);
                return;
            }
            new AlertDialog.Builder(activity)
                    .setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton("重试", (dialog, which) -> emitter.onSuccess(true))
                    .setNegativeButton("取消", (dialog, which) -> emitter.onSuccess(false))
                    .show();
        }).subscribeOn(AndroidSchedulers.mainThread());
    }
}
