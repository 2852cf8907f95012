/*
 * Shows a non-cancelable popup whose content is an image loaded from the URL in a
 * HomeFloatActivityVo. The response decides which of two close buttons is visible and where a tap
 * on the image leads. A logged-out user is sent to the login route when the activity requires
 * login; otherwise the activity path is opened by one of three routes. Each handler reports to the
 * ResultCallBack, with true only for the login redirect.
 */
package com.calroren.commview.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.calroren.commview.R;
import com.calroren.core.BaseApplication;
import com.calroren.core.bean.response.activity.HomeFloatActivityVo;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.utils.AndroidUtil;
import com.calroren.core.utils.MineImageLoader;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActivityDialog {
    /**
     * Returns the dialog already showing so the caller can dismiss it later.
     */
    public static AlertDialog showActivityDialog(Activity activity, HomeFloatActivityVo response, ResultCallBack callBack) {
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_dialog_layout, null);
        // Back presses and outside taps do not close it, so only the click handlers below end it.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setView(view)
                .create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.comm_share_dialog);

        View closeView = view.findViewById(R.id.close);
        View bmCloseView = view.findViewById(R.id.bm_close);

        // imgCloseType 1 shows close; any other value shows bm_close, so exactly one of the two is
        // visible.
        if (response.getImgCloseType() == 1) {
            closeView.setVisibility(View.VISIBLE);
            bmCloseView.setVisibility(View.GONE);
        } else {
            closeView.setVisibility(View.GONE);
            bmCloseView.setVisibility(View.VISIBLE);
        }

        // Alpha 00 makes the window background fully transparent, leaving only the inflated layout
        // visible.
        dialog.getWindow().getDecorView().setBackgroundColor(Color.parseColor("#00ffffff"));
        ImageView imageView = view.findViewById(R.id.image);
        MineImageLoader.loadNormal(activity, response.getImgUrl(), imageView);
        String activityPath = response.getActivityPath();
        imageView.setOnClickListener(v -> {
            // This branch returns before dismiss, so the dialog stays up while the login screen
            // opens, and the callback gets true.
            if (response.isLogin() && !DatabaseHelper.getCurrentUser().isLogin()) {
                ARouter.getInstance().build("/user/index")
                        .withInt("position", 1)
                        .navigation();
                callBack.result(true);
                return;
            }
            // The order of checks matters: the scheme test comes first, then the isHiddenNav
            // substring, and any other path opens the general activity page at position 2.
            if (AndroidUtil.isWmbbScheme(activityPath)) {
                BaseApplication.AppContext.openUrl(activityPath);
            } else if (activityPath.contains("isHiddenNav")) {
                ARouter.getInstance().build("/book/web_page")
                        .withString("url", activityPath)
                        .navigation();
            } else {
                ARouter.getInstance().build("/more_activity/index")
                        .withInt("position", 2)
                        .withString("url", activityPath)
                        .navigation();
            }

            // The callback runs before the dialog is dismissed, on every non-login path.
            callBack.result(false);
            dialog.dismiss();
        });

        // Both close buttons behave the same: report false, then dismiss.
        closeView.setOnClickListener(v -> {
            callBack.result(false);
            dialog.dismiss();
        });

        bmCloseView.setOnClickListener(v -> {
            callBack.result(false);
            dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }

    /**
     * The boolean it returns is never read in this class; jump is true only for the login
     * redirect.
     */
    public interface ResultCallBack {
        boolean result(boolean jump);
    }
}
