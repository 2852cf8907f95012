/*
 * Builds two full-screen dialogs over an activity: a non-cancelable prompt that sends the user to
 * the user screen to log in or open membership, and a tip with an image and text that closes
 * itself after 3.5 seconds. Both keep their dialog in one shared static field that each call
 * replaces. Each handler therefore captures its own local copy before dismissing.
 */
package com.calroren.core.helper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroren.core.R;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.database.model.UserInfo;
import com.alibaba.android.arouter.launcher.ARouter;

public class DialogHelper {


    /**
     * Most recently created dialog, overwritten by every call to either method and never cleared.
     */
    private static Dialog dialog;

    public static void showOpenVipDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.fullscreenDialog);
        // Back and outside touches do not close it; only the close button does.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_open_vip_tip, null);
        view.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        // The user is read once when the dialog is built, and the click handler uses this
        // snapshot.
        UserInfo user = DatabaseHelper.getCurrentUser();
        view.findViewById(R.id.open).setOnClickListener(v -> {
            // With no user or a logged-out user, it opens the user screen at position 1. A
            // logged-in non-VIP goes to position 2. For a VIP the click does nothing and the
            // dialog stays open.
            if (user == null || !user.isLogin()) {
                ARouter.getInstance().build("/user/index").withInt("position", 1).navigation();
            } else if (!user.isVip()) {
                ARouter.getInstance().build("/user/index").withInt("position", 2).navigation();
            }
        });
        // Local copy, so the close button dismisses this dialog even if a later call has replaced
        // the shared field.
        Dialog vipDialog = dialog;
        view.findViewById(R.id.close).setOnClickListener(v -> {
            vipDialog.dismiss();
        });
        WindowManager wm = activity.getWindowManager();
        Display defaultDisplay = wm.getDefaultDisplay();
        // The content is sized to the full display width and height in pixels, filling the
        // fullscreen-styled dialog.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(defaultDisplay.getWidth(), defaultDisplay.getHeight());
        dialog.setContentView(view, params);
        dialog.show();
    }

    public static void dialogTips(Activity activity, String tips, int imageRes) {
        dialog = new Dialog(activity, R.style.fullscreenDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_tips, null);
        view.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        ImageView tipImage = view.findViewById(R.id.tip_image);
        tipImage.setImageResource(imageRes);
        TextView tipContent = view.findViewById(R.id.tips);
        tipContent.setText(tips);
        WindowManager wm = activity.getWindowManager();
        Display defaultDisplay = wm.getDefaultDisplay();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(defaultDisplay.getWidth(), defaultDisplay.getHeight());
        dialog.setContentView(view, params);
        dialog.show();
        Dialog tipDialog = dialog;
        // Posts the dismiss to the view's queue for 3500 ms after showing. The local copy makes
        // sure it closes this tip and not a dialog created later.
        view.postDelayed(() -> tipDialog.dismiss(), 3500);
    }
}
