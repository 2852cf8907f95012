/*
 * Full-screen modal dialog that shows an animated loading image over a transparent background and
 * ignores all key presses, so only dismiss() closes it. The dialog and its view are built once in
 * the constructor, and show and dismiss then reuse them.
 */
package com.calroren.core.download;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calroren.core.R;
import com.bumptech.glide.Glide;

public class LoadingDialog {
    private Activity activity;
    private Dialog dialog;
    private View contentView;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.fullscreenDialog);
        // A plain ColorDrawable keeps the window behind the content see-through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        contentView = LayoutInflater.from(activity).inflate(R.layout.loading_dialog, null);
        contentView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Sized to the display's current width and height so it covers the whole screen.
        dialog.setContentView(contentView,
                new ViewGroup.LayoutParams(display.getWidth(), display.getHeight()));
        // swallow all key events so the dialog cannot be dismissed with the back key
        dialog.setOnKeyListener((dialog, keyCode, event) -> true);
    }

    public void show() {
        // No dialog is shown while the activity is finishing.
        if (activity.isFinishing()) return;
        ImageView iv = contentView.findViewById(R.id.loading_img);
        // The image is reloaded through Glide on every show before the dialog appears.
        Glide.with(contentView.getContext()).load(R.drawable.loading).into(iv);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
