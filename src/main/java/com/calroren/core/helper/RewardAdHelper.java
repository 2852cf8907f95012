/*
 * Loads a rewarded video ad through the ad SDK, shows it as soon as it loads, and calls back when
 * the user closes it. One shared instance holds the latest loaded ad. loadAd gets the SDK manager,
 * requests permissions, builds a request slot, and on load shows the ad and attaches interaction
 * and download listeners. Load and playback errors appear as toasts, and only the close event
 * reaches the caller.
 */
package com.calroren.core.helper;

import android.app.Activity;
import android.widget.Toast;

import com.calroren.core.BaseApplication;
import com.calroren.core.utils.AndroidUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardAdHelper {

    /**
     * Eagerly created single instance, handed out by getRewardAdHelper.
     */
    private static RewardAdHelper rewardAdHelper = new RewardAdHelper();

    public static RewardAdHelper getRewardAdHelper() {
        return rewardAdHelper;
    }

    /**
     * Last successfully loaded ad, replaced on each load.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * Request slot: deep links allowed, two ads requested, a 1080x1920 image size, the given
     * reward name and amount, and the device ID as the user ID.
     */
    private AdSlot getAdSlot(String codeId, String mRewardName, int mRewardAmount) {
        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName(mRewardName) //奖励的名称
                .setRewardAmount(mRewardAmount)  //奖励的数量
                .setUserID(AndroidUtil.getDeviceId(BaseApplication.AppContext))
                .setOrientation(2)
                .build();
    }


    public void loadAd(Activity context, String code, AdCloseListener adCloseListener) {
        final TTAdManager mTTAdManager = TTAdManagerHolder.get();
        // Permissions are requested before the ad native object is created and the load begins.
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);

        final TTAdNative mTTAdNative = mTTAdManager.createAdNative(context.getApplicationContext());
        // Every load asks for the reward 观看绘本 with an amount of 1, whatever the caller passes.
        mTTAdNative.loadRewardVideoAd(getAdSlot(code, "观看绘本", 1), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // Shows the SDK message with the error code appended; message "x" and code 40 give
                // "x40".
                Toast.makeText(context, s + i, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                mttRewardVideoAd = ttRewardVideoAd;
                // The ad is shown right away on the activity that started the request.
                mttRewardVideoAd.showRewardVideoAd(context);
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        // The close callback is optional, and null means nothing happens on close.
                        // It fires on close whether or not a reward was verified, because
                        // onRewardVerify does nothing.
                        if (adCloseListener != null)
                            adCloseListener.close();
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {
                        Toast.makeText(context, "onVideoError", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                // All download progress events are received and ignored.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long l, long l1, String s, String s1) {

                    }

                    @Override
                    public void onDownloadPaused(long l, long l1, String s, String s1) {

                    }

                    @Override
                    public void onDownloadFailed(long l, long l1, String s, String s1) {

                    }

                    @Override
                    public void onDownloadFinished(long l, String s, String s1) {

                    }

                    @Override
                    public void onInstalled(String s, String s1) {

                    }
                });
            }

            // No action on caching, since the ad is already shown when it loads.
            @Override
            public void onRewardVideoCached() {

            }


        });
    }

    public interface AdCloseListener {
        void close();
    }
}
