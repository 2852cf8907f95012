// Stand-in for the Xiaomi Mimo ad SDK's worker factory (vendor SDK, served by no registry).
// Its reward-video worker never has an ad: load() fails through the listener, show() shows nothing,
// so no ad grants a reward.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;

import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String positionId, AdType adType) {
        return new IRewardVideoAdWorker() {
            private MimoRewardVideoListener listener;

            @Override
            public void setListener(MimoRewardVideoListener listener) {
                this.listener = listener;
            }

            @Override
            public void load() {
                if (listener != null) listener.onAdFailed("no ad available");
            }

            @Override
            public void show() {
            }
        };
    }
}
