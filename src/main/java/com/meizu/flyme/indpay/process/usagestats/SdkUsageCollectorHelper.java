/*
 * Installs a proxy into UsageCollectHelper that wraps the caller's proxy and prefixes every action
 * and page name with ind_pay_ before passing it on; event maps pass through unchanged.
 */
package com.meizu.flyme.indpay.process.usagestats;

import android.text.TextUtils;

import java.util.Map;

public class SdkUsageCollectorHelper {

    public static final String SDK_USAGE_PREFIX = "ind_pay_";

    /**
     * Null or empty names are returned as they are, so "page" becomes "ind_pay_page" while ""
     * stays "".
     */
    public static String addPrefix(String name) {
        if (!TextUtils.isEmpty(name)) {
            name = SDK_USAGE_PREFIX + name;
        }
        return name;
    }

    public static void init(final IUsageCollectorProxy proxy) {
        UsageCollectHelper.init(new IUsageCollectorProxy() {

            @Override
            public void onEvent(String action, String page, Map<String, String> eventInfo) {
                proxy.onEvent(addPrefix(action), addPrefix(page), eventInfo);
            }

            @Override
            public void onPageStart(String page) {
                proxy.onPageStart(addPrefix(page));
            }

            @Override
            public void onPageStop(String page) {
                proxy.onPageStop(addPrefix(page));
            }
        });
    }

}
