// Stand-in for the Meizu pay SDK's channel loading view builder (vendor SDK, served by no registry).
package com.meizu.pay_base_channel;

import android.app.Activity;

public interface IPayChannelLoadingBuilder {
    IPayChannelLoading instancePayChannelLoading(Activity activity);
}
