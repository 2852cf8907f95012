/*
 * Wraps one SDKInstanceImpl and forwards each call to it unchanged, exposing event, log,
 * page-timing, foreground/background, source and identity methods through a single object. The
 * wrapper keeps no state beyond the wrapped instance, so any ordering between calls, such as page
 * start, stop and duration, is decided by SDKInstanceImpl.
 */
package com.meizu.statsapp.v3;

import com.meizu.statsapp.v3.lib.plugin.sdk.SDKInstanceImpl;

import java.util.Map;

public class SDKInstanceReflector {
    public static final String TAG = "SDKInstanceReflector";

    /**
     * Set only by the constructor and never checked, so a null argument shows up as a
     * NullPointerException on the first forwarded call.
     */
    public SDKInstanceImpl sdkInstanceImpl;

    public SDKInstanceReflector(SDKInstanceImpl sdk) {
        sdkInstanceImpl = sdk;
    }

    public void onEvent(String recordName, String eventType, Map checkedMap) {
        sdkInstanceImpl.onEvent(recordName, eventType, checkedMap);
    }

    /**
     * The Lib, Framework and realtime variants take an extra string and a package name beside the
     * checked map, and pass all of them through as given.
     */
    public void onEventLib(String recordName, String targetFlyme, Map checkedMap, String packageName) {
        sdkInstanceImpl.onEventLib(recordName, targetFlyme, checkedMap, packageName);
    }

    public void onEventRealtimeLib(String recordName, String targetFlyme, Map checkedMap, String packageName) {
        sdkInstanceImpl.onEventRealtimeLib(recordName, targetFlyme, checkedMap, packageName);
    }

    public void onEventFramework(String recordName, String targetFlyme, Map checkedMap, String packageName) {
        sdkInstanceImpl.onEventFramework(recordName, targetFlyme, checkedMap, packageName);
    }

    public void onEventRealtimeFramework(String recordName, String targetFlyme, Map checkedMap, String packageName) {
        sdkInstanceImpl.onEventRealtimeFramework(recordName, targetFlyme, checkedMap, packageName);
    }

    public void onEventRealtime(String recordName, String eventType, Map checkedMap) {
        sdkInstanceImpl.onEventRealtime(recordName, eventType, checkedMap);
    }

    public void onEventNeartime(String recordName, String eventType, Map checkedMap) {
        sdkInstanceImpl.onEventNeartime(recordName, eventType, checkedMap);
    }

    public void onLog(String recordName, Map filesMap) {
        sdkInstanceImpl.onLog(recordName, filesMap);
    }

    public void onLogRealtime(String recordName, Map filesMap) {
        sdkInstanceImpl.onLogRealtime(recordName, filesMap);
    }

    /**
     * Duration, begin and end are forwarded separately; nothing here checks that duration equals
     * end minus begin.
     */
    public void onBackgroundUse(final long duration, final long begin, final long end) {
        sdkInstanceImpl.onBackgroundUse(duration, begin, end);
    }

    public void onPageStart(String pageName) {
        sdkInstanceImpl.onPageStart(pageName);
    }

    public void setAttributes(Map filesMap) {
        // Unlike its neighbours, this does not forward under its own name: the map goes to
        // addSubjectPropertyMap under the fixed EVENT_ATTRIB_SUBJECT_KEY, so repeated calls target
        // the same subject key.
        sdkInstanceImpl.addSubjectPropertyMap(Constants.EVENT_ATTRIB_SUBJECT_KEY, filesMap);
    }

    public long getPageDuration(String pageName) {
        return sdkInstanceImpl.getPageDuration(pageName);
    }

    public void onPageStop(String pageName) {
        sdkInstanceImpl.onPageStop(pageName);
    }

    public void onForeground() {
        sdkInstanceImpl.onForeground();
    }

    public void onBackground() {
        sdkInstanceImpl.onBackground();
    }

    public String getUMID() {
        return sdkInstanceImpl.getUMID();
    }

    public String getFlymeUID() {
        return sdkInstanceImpl.getFlymeUID();
    }

    public String getSource() {
        return sdkInstanceImpl.getSource();
    }

    public void setSource(String source) {
        sdkInstanceImpl.setSource(source);
    }

    public String getSessionId() {
        return sdkInstanceImpl.getSessionId();
    }
}
