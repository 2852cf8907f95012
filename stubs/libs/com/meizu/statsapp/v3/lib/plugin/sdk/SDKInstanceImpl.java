// Stand-in for the Meizu pay SDK's usage stats engine (vendor SDK, served by no registry).
// Records and sends nothing.
package com.meizu.statsapp.v3.lib.plugin.sdk;

import android.content.Context;

import com.meizu.statsapp.v3.InitConfig;

import java.util.Map;

public class SDKInstanceImpl {
    public SDKInstanceImpl(Context context, int pkgType, String pkgKey, InitConfig initConfig) {
    }

    public void onEvent(String name, String type, Map<String, String> properties) {}
    public void onEventLib(String name, String type, Map<String, String> properties, String pkg) {}
    public void onEventRealtimeLib(String name, String type, Map<String, String> properties, String pkg) {}
    public void onEventFramework(String name, String type, Map<String, String> properties, String pkg) {}
    public void onEventRealtimeFramework(String name, String type, Map<String, String> properties, String pkg) {}
    public void onEventRealtime(String name, String type, Map<String, String> properties) {}
    public void onEventNeartime(String name, String type, Map<String, String> properties) {}
    public void onLog(String name, Map<String, String> properties) {}
    public void onLogRealtime(String name, Map<String, String> properties) {}
    public void onBackgroundUse(long duration, long begin, long end) {}
    public void onPageStart(String page) {}
    public void addSubjectPropertyMap(String key, Map<String, String> properties) {}
    public long getPageDuration(String page) { return 0; }
    public void onPageStop(String page) {}
    public void onForeground() {}
    public void onBackground() {}
    public String getUMID() { return null; }
    public String getFlymeUID() { return null; }
    public String getSource() { return null; }
    public void setSource(String source) {}
    public String getSessionId() { return null; }
}
