// Stand-in for the Meizu pay SDK's default channel loading view builder (vendor SDK, served by no registry).
package com.meizu.pay_base_channel;

import android.app.Activity;

public class DefaultPayChannelLoadingBuilder implements IPayChannelLoadingBuilder {
    @Override
    public IPayChannelLoading instancePayChannelLoading(Activity activity) {
        return new DefaultPayChannelLoading(activity);
    }
}
