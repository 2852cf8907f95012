// Stand-in for the Xiaomi Mimo ad SDK's reward-video callback (vendor SDK, served by no registry).
package com.miui.zeus.mimo.sdk.listener;

public interface MimoRewardVideoListener {
    void onAdLoaded(int size);

    void onAdFailed(String message);

    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    void onStimulateSuccess();
}
