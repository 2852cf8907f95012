/*
 * Caches the IMEI, serial and MAC of the device in one object shared through a static field, built
 * on the first successful call.
 */
package com.meizu.flyme.indpay.process.base.util;

import android.content.Context;
import android.text.TextUtils;

public class DeviceInfoHelper {

    public static DeviceInfoData sDeviceInfoData;

    public static DeviceInfoData getDeviceInfoData(Context ctx) {
        if(sDeviceInfoData == null) {
            sDeviceInfoData = new DeviceInfoData();

            sDeviceInfoData.imei = DeviceInfo.getPhoneImei(ctx);
            sDeviceInfoData.sn = DeviceInfo.getPhoneSn(ctx);
            sDeviceInfoData.mac = DeviceInfo.getPhoneMAC(ctx);

            // Without an IMEI the cache is cleared and null is returned, so each later call
            // repeats all three lookups until an IMEI is found.
            if (TextUtils.isEmpty(sDeviceInfoData.imei)) {
                sDeviceInfoData = null;
            }
        }
        return sDeviceInfoData;
    }

    public static class DeviceInfoData {
        public String imei;
        public String sn;
        public String mac;
    }
}
