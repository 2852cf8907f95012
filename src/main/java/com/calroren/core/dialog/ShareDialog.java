/*
 * Centered share dialog with the same three targets and callbacks as the bottom variant, but with
 * its own layout and its own ShareListener interface. Tapping a target stores the choice, reports
 * it through result and dismisses the dialog; the close view dismisses it and calls close.
 * showShareDialog creates the instance and tracks it statically, so a second call while it is
 * visible does not stack another.
 */
package com.calroren.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.calroren.core.R;
import com.calroren.core.utils.share.ShareType;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

public class ShareDialog extends Dialog {

    /**
     * Static record of the last chosen target, shared by every instance.
     */
    private static ShareType type = ShareType.UNKNOWN;
    private static ShareDialog sDialog = null;

    private ImageView wx;
    private ImageView friends;
    private ImageView qq;
    private View close;

    private ShareListener listener;

    private ShareDialog(Context context, int themeResId, ShareListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_share_layout);
        initView();
        Window window = getWindow();
        // Centered, unlike the bottom variant, but still stretched to full width.
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.y = 0;
        window.setAttributes(lp);
    }

    private void initView(){
        ScreenAdapterTools.getInstance().loadView(getWindow().getDecorView());
        wx = findViewById(R.id.comm_share_wx);
        friends = findViewById(R.id.comm_share_wx_friends);
        qq = findViewById(R.id.comm_share_qq);
        close = findViewById(R.id.comm_share_close);

        wx.setOnClickListener(view -> {
            callback(ShareType.WX);
        });
        friends.setOnClickListener(view -> {
            callback(ShareType.WX_FRIENDS);
        });
        qq.setOnClickListener(view -> {
            callback(ShareType.QQ);
        });
        close.setOnClickListener(view -> {
            dismiss();
            sDialog = null;
            if(listener != null){
                listener.close();
            }
        });
    }

    /**
     * Notifies first, then dismisses and clears the static reference; with a null listener the
     * choice is only stored.
     */
    private void callback(ShareType s){
        type = s;
        if(listener != null){
            listener.result(type);
        }
        this.dismiss();
        sDialog = null;
    }

    /**
     * A call while an instance is visible clears the reference and returns without showing
     * anything; the following call opens a new dialog.
     */
    public static void showShareDialog(Activity activity,ShareListener listener){
        hideSoftInput(activity);
        if(sDialog!=null&&sDialog.isShowing()){
            sDialog = null;
            return;
        }
        sDialog = new ShareDialog(activity,R.style.comm_share_dialog,listener);
        sDialog.show();
    }

    private static void hideSoftInput(Activity activity) {
        View v = activity.getWindow().getDecorView();

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    /**
     * Separate from ShareBottomDialog.ShareListener, so a caller that uses both dialogs needs two
     * implementations.
     */
    public interface ShareListener {
        void result(ShareType result);

        void close();
    }
}
