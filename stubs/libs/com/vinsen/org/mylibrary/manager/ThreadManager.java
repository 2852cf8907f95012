// Stands in for com.vinsen.org.mylibrary.manager.ThreadManager (vinsen "mylibrary", not served):
// runs work on the main thread (now or after a delay) or on a background pool.
package com.vinsen.org.mylibrary.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    public static void doInMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void doInBackGround(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }

    public static void postDelayInMainThread(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
