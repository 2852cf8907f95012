// Stand-in for the Meizu pay SDK's page load timer (vendor SDK, served by no registry).
package com.meizu.pay.wxh5_sdk_wrapper;

import android.os.Handler;
import android.os.Looper;

public class UrlLoadTimeoutChecker {
    private static final long LOADING_MS = 3000;
    private static final long TIMEOUT_MS = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ITimeoutListener listener;
    private final Runnable loading;
    private final Runnable timeout;

    /** After 3 s the page counts as slow (onLoadingTimeout), after 15 s as failed (onTimeout). */
    public UrlLoadTimeoutChecker(ITimeoutListener listener) {
        this.listener = listener;
        loading = listener::onLoadingTimeout;
        timeout = listener::onTimeout;
    }

    public void start() {
        handler.postDelayed(loading, LOADING_MS);
        handler.postDelayed(timeout, TIMEOUT_MS);
    }

    public void cancel() {
        handler.removeCallbacks(loading);
        handler.removeCallbacks(timeout);
    }

    public interface ITimeoutListener {
        void onLoadingTimeout();

        void onTimeout();
    }
}
