// Stand-in for the Meizu pay SDK's double-tap guard (vendor SDK, served by no registry).
package com.meizu.pay.base.util;

import android.os.SystemClock;

public class InvokeTooFastHelper {
    private long last;

    /** True when called again within 500 ms of the last accepted call. */
    public boolean isInvokeTooFast() {
        long now = SystemClock.elapsedRealtime();
        if (last != 0 && now - last < 500) return true;
        last = now;
        return false;
    }
}
