/*
 * Fluent builder for a light-themed AlertDialog. Setters store values in fields and return this;
 * build turns them into an AlertDialog.Builder only when create or show is called. Empty text and
 * unset listeners are left out of the dialog. The OK button is always added, and button labels
 * fall back to string resources.
 */
package com.meizu.flyme.indpay.process.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.meizu.flyme.indpay.process.R;

public class MessageDialogBuilder {

    public Context mContext;
    public DialogInterface.OnClickListener mOnclickOK;
    public DialogInterface.OnClickListener mOnclickCancel;
    public DialogInterface.OnCancelListener mCancleListener;
    public DialogInterface.OnDismissListener mDismissListener;
    public String mTitle;
    public String mMessage;
    public String mOkText;
    public String mCancleText;
    public int mIconId;
    public View mCustomView;

    public MessageDialogBuilder(Context context) {
        mContext = context;
    }

    /**
     * The positive button is added even when mOnclickOK is null, whereas the negative button
     * appears only with a cancel listener. Every dialog is cancelable by back or outside touch,
     * which fires mCancleListener and not mOnclickCancel.
     */
    private AlertDialog.Builder build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        if(!TextUtils.isEmpty(mTitle)) {
            builder.setTitle(mTitle);
        }

        // Only positive IDs are used, so the -1 set by reset means no icon.
        if(mIconId > 0) {
            builder.setIcon(mIconId);
        }

        if(!TextUtils.isEmpty(mMessage)) {
            builder.setMessage(mMessage);
        }

        if(mCustomView != null) {
            builder.setView(mCustomView);
        }

        String okButtonText = TextUtils.isEmpty(mOkText) ? mContext.getString(R.string.ind_pay_ok) : mOkText;
        builder.setPositiveButton(okButtonText, mOnclickOK);
        // 这一项可能为空
        if(mOnclickCancel != null) {
            String cancleButtonText = TextUtils.isEmpty(mCancleText) ? mContext.getString(R.string.ind_pay_cancel) : mCancleText;
            builder.setNegativeButton(cancleButtonText, mOnclickCancel);
        }
        if(mCancleListener != null) {
            builder.setOnCancelListener(mCancleListener);
        }
        if(mDismissListener != null) {
            builder.setOnDismissListener(mDismissListener);
        }
        builder.setCancelable(true);
        return builder;
    }

    public static MessageDialogBuilder from(Context context) {
        return new MessageDialogBuilder(context);
    }

    public AlertDialog create() {
        return build().create();
    }

    /**
     * Returns the builder to an empty state so it can be reused. The context is kept.
     */
    public void reset() {
        mTitle = "";
        mMessage = "";
        mIconId = -1;
        mOkText = "";
        mCancleText = "";
        mCustomView = null;

        mCancleListener = null;
        mOnclickOK = null;
        mOnclickCancel = null;
        mDismissListener = null;
    }

    /**
     * Uses the cancel string resource as the label. The overload below takes a custom label.
     */
    public MessageDialogBuilder setCancelButton(DialogInterface.OnClickListener listener) {
        String cancelButtonText = mContext.getString(R.string.ind_pay_cancel);
        this.mCancleText = cancelButtonText;
        this.mOnclickCancel = listener;
        return this;

    }

    public MessageDialogBuilder setCancelButton(String cancelButtonText, DialogInterface.OnClickListener listener) {
        this.mCancleText = cancelButtonText;
        this.mOnclickCancel = listener;
        return this;
    }

    public MessageDialogBuilder setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.mCancleListener = cancelListener;
        return this;
    }

    public MessageDialogBuilder setCustomView(View customView) {
        this.mCustomView = customView;
        return this;
    }

    public MessageDialogBuilder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.mDismissListener = dismissListener;
        return this;
    }

    public MessageDialogBuilder setIconId(int iconId) {
        this.mIconId = iconId;
        return this;
    }

    public MessageDialogBuilder setMessage(String message) {
        this.mMessage = message;
        return this;
    }

    /**
     * Uses the OK string resource as the label. The overload below takes a custom label.
     */
    public MessageDialogBuilder setOkButton(DialogInterface.OnClickListener listener) {
        String okButtonText = mContext.getString(R.string.ind_pay_ok);
        this.mOkText = okButtonText;
        this.mOnclickOK = listener;
        return this;
    }

    public MessageDialogBuilder setOkButton(String okText, DialogInterface.OnClickListener listener) {
        this.mOkText = okText;
        this.mOnclickOK = listener;
        return this;
    }

    public MessageDialogBuilder setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    /**
     * Returns null and shows nothing when the context is not an Activity or the Activity is
     * finishing. Callers that use the returned dialog must handle null.
     */
    public AlertDialog show() {
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return null;
        } else {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
