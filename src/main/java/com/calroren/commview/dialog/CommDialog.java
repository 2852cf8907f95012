/*
 * A confirm dialog with a title, a description and sure/cancel buttons, opened only through the
 * static showDialog. showDialog hides the soft keyboard and keeps the new instance in sDialog.
 * onCreate sets the layout, fills the texts and stretches the window to full width. Either button
 * passes its choice to the ResultListener, then dismisses the dialog and clears sDialog.
 */
package com.calroren.commview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calroren.commview.R;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

public class CommDialog extends Dialog {
    private TextView cancel;
    private TextView sure;
    private TextView title;
    private TextView desc;
    /**
     * May be null, in which case a button only dismisses.
     */
    private ResultListener listener;

    /**
     * A null title or description leaves the layout's own text in place.
     */
    private String titleString;
    private String descString;

    /**
     * The dialog opened by showDialog; callback sets it back to null when a button closes it.
     */
    private static CommDialog sDialog;

    /**
     * Private, so instances come only from showDialog.
     */
    private CommDialog(@NonNull Context context, int themeResId, ResultListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    private CommDialog(@NonNull Context context, int themeResId, ResultListener listener, String titleString, String descString) {
        this(context, themeResId, listener);
        this.titleString = titleString;
        this.descString = descString;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById looks inside it.
        setContentView(R.layout.comm_dialog_layout);
        initView();

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // MATCH_PARENT width spans the screen, and with y at 0 the centered dialog has no vertical
        // offset.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = 0;
        window.setAttributes(lp);
    }

    private void initView() {
        ScreenAdapterTools.getInstance().loadView(getWindow().getDecorView());
        cancel = findViewById(R.id.comm_dialog_btn_cancel);
        sure = findViewById(R.id.comm_dialog_btn_sure);
        title = findViewById(R.id.comm_dialog_title);
        desc = findViewById(R.id.comm_dialog_desc);
        // Texts are applied here rather than in the constructor because the views exist only after
        // setContentView.
        if (titleString != null) {
            title.setText(titleString);
        }
        if (descString != null) {
            desc.setText(descString);
        }
        sure.setOnClickListener(view -> callback(true));
        cancel.setOnClickListener(view -> callback(false));
    }

    /**
     * The listener gets true from sure and false from cancel, and runs before dismiss.
     */
    private void callback(boolean result) {
        if (listener != null) {
            listener.result(result);
        }
        dismiss();
        sDialog = null;
    }

    public static void showDialog(Activity activity, String title, String desc, ResultListener listener) {
        // The keyboard is hidden from the activity's window before any dialog is shown.
        hideSoftInput(activity);

        // While the tracked dialog is still showing, this call shows nothing new.
        if (sDialog != null && sDialog.isShowing()) {
            sDialog = null;
            return;
        }
        sDialog = new CommDialog(activity, R.style.comm_share_dialog, listener, title, desc);
        sDialog.show();
    }

    /**
     * Uses the decor view's window token; if the input service is unavailable, nothing happens.
     */
    private static void hideSoftInput(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    public interface ResultListener {
        void result(boolean option);
    }
}
