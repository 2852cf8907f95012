// Stand-in for the Meizu pay SDK's channel loading view (vendor SDK, served by no registry).
package com.meizu.pay_base_channel;

public interface IPayChannelLoading {
    void dismiss();

    boolean isShowing();

    void setCancelable(boolean cancelable);

    void setMessage(String message);

    void show();
}
