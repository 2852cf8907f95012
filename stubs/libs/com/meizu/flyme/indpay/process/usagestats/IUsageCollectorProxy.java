// Stand-in for the Meizu pay SDK's usage statistics proxy (vendor SDK, served by no registry).
package com.meizu.flyme.indpay.process.usagestats;

import java.util.Map;

public interface IUsageCollectorProxy {
    void onEvent(String action, String page, Map<String, String> eventInfo);

    void onPageStart(String page);

    void onPageStop(String page);
}
