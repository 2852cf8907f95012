/*
 * String keys for the stats code; EVENT_ATTRIB_SUBJECT_KEY names the property map that
 * SDKInstanceReflector.setAttributes fills.
 */
package com.meizu.statsapp.v3;

public final class Constants {
    public static final String SDK_INSTANCE_SERVICE_KEY_PKGTYPE = "pkgType";
    public static final String SDK_INSTANCE_SERVICE_KEY_PKGKEY = "pkgKey";
    public static final String SDK_INSTANCE_SERVICE_KEY_INITCONFIG = "initconfig";

    public static final String EVENT_ATTRIB_SUBJECT_KEY = "event_attrib";
}
