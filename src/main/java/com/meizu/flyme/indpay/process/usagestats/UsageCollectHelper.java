/*
 * Forwards usage events and page start and stop calls to a single static proxy, which init must
 * install first. Until then, each call only logs an error and the event is lost. The class also
 * exposes hooks that set up the UUID and record the current task id in UUIDUtil.
 */
package com.meizu.flyme.indpay.process.usagestats;

import android.app.Activity;
import android.util.Log;

import com.meizu.flyme.indpay.log.Loger;
import com.meizu.pay.base.util.UUIDUtil;

import java.util.Map;

public class UsageCollectHelper {

    public static final String TAG = "UsageCollectHelper";

    /**
     * Shared by every helper instance; a later init replaces the proxy for all of them.
     */
    public static IUsageCollectorProxy sUsageProxy;

    public static void init(IUsageCollectorProxy usageProxy) {
        sUsageProxy = usageProxy;
    }

    public static void initUUID() {
        UUIDUtil.initUUID();
    }

    private void log(String msg) {
        Log.e("@@@", msg);
    }

    public static void updateTaskId(Activity activity) {
        // activity must be non-null; this writes UUIDUtil's static task id field directly.
        UUIDUtil.sCurTaskId = activity.getTaskId();
    }

    private void withoutInit() {
        Loger.e("!!! UsageCollectorProxy is null !!!");
    }

    public void onEvent(String action, String page, Map<String, String> eventInfo) {
        if (sUsageProxy != null) {
            sUsageProxy.onEvent(action, page, eventInfo);
        } else {
            withoutInit();
        }
    }

    public void onPageStart(String page) {
        if (sUsageProxy != null) {
            sUsageProxy.onPageStart(page);
        } else {
            withoutInit();
        }
    }

    public void onPageStop(String page) {
        if (sUsageProxy != null) {
            sUsageProxy.onPageStop(page);
        } else {
            withoutInit();
        }
    }
}
