/*
 * Shows a loading dialog for each pay step, driven through the IPayProcess callbacks. onStart
 * configures the dialog and posts mShowLoadingTask 500 ms later on the main looper, so a step that
 * ends sooner never shows it. onFinish removes that pending task and dismisses the dialog.
 * mIsWaiting stays true from onStart until onFinish or a user cancel; callers read it through
 * isWaiting. A cancel goes from cancelPayProcess to dialog.cancel, then to the OnCancelListener,
 * which calls the stored controller's cancelProcess.
 */
package com.meizu.flyme.indpay.process.base.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.meizu.common.app.LoadingDialog;
import com.meizu.pay.channel.thirdparty.IPayProcess;
import com.meizu.pay.channel.thirdparty.IPayProcessControl;

public class PayProgressDialogWrapper implements IPayProcess {
	public LoadingDialog mWaitDialog;
	public IPayProcessControl mControl;
	public Activity mActivity;
	public Handler mUiHandler;
	public boolean mIsWaiting;
	
	public PayProgressDialogWrapper(Activity activity) {
		this.mIsWaiting = false;
		this.mActivity = activity;
		this.mUiHandler = new Handler(Looper.getMainLooper());
	}
	
	public boolean cancelPayProcess() {
		if (mWaitDialog != null && mWaitDialog.isCancelable()) {
			mWaitDialog.cancel();
			return true;
		}
		return false;
	}
	
	public boolean isCancelable() {
		return (mWaitDialog != null && mWaitDialog.isCancelable());
	}
	
	public boolean isWaiting() {
		return mIsWaiting;
	}
	

	@Override
	public void onFinish() {
		// Removes a show still pending from onStart, so a step that finishes within the 500 ms
		// delay never shows the dialog.
		mUiHandler.removeCallbacks(mShowLoadingTask);
		try {
			if (mWaitDialog != null && mWaitDialog.isShowing()) {
				mWaitDialog.dismiss();
			}
		} catch (Exception e) {}
		mIsWaiting = false;
	}

	@Override
	public void onProcessing(String message) {
		if (mWaitDialog != null && mWaitDialog.isShowing()) {
			mWaitDialog.setMessage(message);
		}
	}

	@Override
	public void onStart(IPayProcessControl controller, boolean cancelable) {
		this.mIsWaiting = true;
		this.mControl = controller;
		// The dialog is created once and reused, and each start rewrites its message,
		// cancelability and cancel listener.
		if (mWaitDialog == null) {
			mWaitDialog = new LoadingDialog(mActivity);
		}
		mWaitDialog.setMessage("请稍候");
		mWaitDialog.setCancelable(cancelable);
		mWaitDialog.setCanceledOnTouchOutside(false);		
		mUiHandler.postDelayed(mShowLoadingTask, 500);
		if (cancelable) {
			mWaitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
					public void onCancel(DialogInterface dialog) {
						if (mControl != null) {
							mIsWaiting = false;
							mControl.cancelProcess();
						}
					}
			});
		} else {
			// Clears any listener left by an earlier cancelable start, since the dialog instance
			// is reused.
			mWaitDialog.setOnCancelListener(null);
		}		
	}
	
	public Runnable mShowLoadingTask = new Runnable() {
		public void run() {
			// These checks run when the delayed task fires, not when it is posted, so an activity
			// that began finishing in the meantime gets no dialog.
			if (mWaitDialog != null && !mWaitDialog.isShowing()
					&& mActivity != null && !mActivity.isFinishing()) {
				mWaitDialog.show();
			}
		}		
	};
}
