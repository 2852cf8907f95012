/*
 * Adapts an Android ProgressDialog to IPayChannelLoading: one dialog is built from the given
 * Context, and every interface call is forwarded to it, so show, message, cancelable and dismiss
 * all act on that same dialog.
 */
package com.meizu.pay_base_channel;

import android.app.ProgressDialog;
import android.content.Context;

public class DefaultPayChannelLoading implements IPayChannelLoading{

	public ProgressDialog mProgress;

	public DefaultPayChannelLoading(Context context){
		mProgress = new ProgressDialog(context);
	}

	@Override
	public void dismiss() {
		mProgress.dismiss();
	}

	@Override
	public boolean isShowing() {
		return mProgress.isShowing();
	}

	@Override
	public void setCancelable(boolean cancelable) {
		mProgress.setCancelable(cancelable);
	}

	@Override
	public void setMessage(String message) {
		mProgress.setMessage(message);
	}

	@Override
	public void show() {
		mProgress.show();
	}

}
