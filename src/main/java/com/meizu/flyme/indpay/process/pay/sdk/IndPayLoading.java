/*
 * Adapts LoadingDialog to IPayChannelLoading, forwarding each call and doing nothing when mLoading
 * is null.
 */
package com.meizu.flyme.indpay.process.pay.sdk;

import android.content.Context;

import com.meizu.common.app.LoadingDialog;
import com.meizu.pay_base_channel.IPayChannelLoading;

public class IndPayLoading implements IPayChannelLoading {

    /**
     * Public and reassignable; each method checks it for null, and isShowing then returns false.
     */
    public LoadingDialog mLoading;

    public IndPayLoading(Context context) {
        mLoading = new LoadingDialog(context);
    }

    @Override
    public void dismiss() {
        if(null != mLoading){
            mLoading.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return null != mLoading && mLoading.isShowing();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        if(null != mLoading){
            mLoading.setCancelable(cancelable);
        }
    }

    @Override
    public void setMessage(String message) {
        if(null != mLoading){
            mLoading.setMessage(message);
        }
    }

    @Override
    public void show() {
        if(null != mLoading){
            mLoading.show();
        }
    }

}
