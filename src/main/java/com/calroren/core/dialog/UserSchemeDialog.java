/*
 * showShareDialog builds the message with append, which wraps each link text in a ClickableSpan
 * that runs the given JumpHelper action. It then shows a non-cancelable alert. Link taps only work
 * because LinkMovementMethod is set on the message view after show().
 */
package com.calroren.core.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calroren.core.helper.JumpHelper;

/**
 * First-run consent to the user agreement and privacy policy, both opened by their links. Agreeing
 * goes on; refusing closes the activity.
 */
public class UserSchemeDialog {

    public static void showShareDialog(Activity activity, AgreeListener listener) {
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用！请阅读并同意");
        append(text, "《用户协议》", JumpHelper::userAgreeProtocol);
        text.append("和");
        append(text, "《隐私政策》", JumpHelper::userPrivateProtocol);
        text.append("后开始使用。");
        // setCancelable(false) stops back presses and outside taps from dismissing the alert, so
        // the user must pick one of the two buttons.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> listener.agree())
                .setNegativeButton("不同意", (d, which) -> activity.finish())
                .show();
        // The message TextView exists only once show() has built the dialog. Without
        // LinkMovementMethod the spans still render but ignore taps.
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) message.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * start is read before appending, so the span covers exactly the new link text. With the
     * 11-character prefix, the 6-character first link spans [11, 17). EXCLUSIVE_EXCLUSIVE keeps
     * text appended later out of the span.
     */
    private static void append(SpannableStringBuilder text, String link, Runnable onClick) {
        int start = text.length();
        text.append(link);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onClick.run();
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface AgreeListener {
        void agree();
    }
}
