// Stand-in for the Pangle (Bytedance) ad SDK's ad loader (vendor SDK, served by no registry).
// No ad is ever available: a load fails through the listener with the SDK's no-ad code.
package com.bytedance.sdk.openadsdk;

public class TTAdNative {
    static final int NO_AD = 20001;

    TTAdNative() {
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (listener != null) listener.onError(NO_AD, "没有广告");
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
