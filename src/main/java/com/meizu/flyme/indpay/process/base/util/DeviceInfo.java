/*
 * Static helpers that read device identifiers and screen traits. The IMEI and serial number are
 * cached in static fields, so after the first non-empty (IMEI) or non-null (serial) result, later
 * calls skip the lookups. IMEI lookup tries a vendor telephony class by reflection, then
 * TelephonyManager, and each step runs only while the cache is still empty. Most getters return ""
 * when a permission is missing or the lookup fails. getPhoneSn is the exception and can return
 * null.
 */
package com.meizu.flyme.indpay.process.base.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceInfo {
    public static final String TAG = "DeviceInfo";

    public static String sPhoneIMEI = null;
    public static String sPhoneSn = null;

    /**
     * Matches the brand "MEIZU" ignoring case, or any brand that starts with "alps"
     * (case-sensitive).
     */
    public static boolean isMeizuDevice() {
        boolean isMz = "MEIZU".equalsIgnoreCase(Build.BRAND);
        if(!isMz && !TextUtils.isEmpty(Build.BRAND)) {
            isMz = Build.BRAND.startsWith("alps");
        }

        return isMz;
    }

    /**
     * Both lookups fill sPhoneIMEI themselves, and the TelephonyManager path runs only if the
     * reflection path left it empty. Their return values are ignored.
     */
    public static synchronized String getPhoneImei(Context ctx) {
        if(TextUtils.isEmpty(sPhoneIMEI)) {
            getMeizuImei();
            getDefaultImei(ctx);
        }
        Log.e(TAG, "Get Phone IMEI " + sPhoneIMEI);
        return sPhoneIMEI == null ? "" : sPhoneIMEI;
    }

    public static boolean hasPermission(Context ctx, String permission) {
        PackageManager pm = ctx.getPackageManager();
        final String pkg = ctx.getPackageName();
        return pm.checkPermission(permission, pkg) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Holding any one of the three permissions is enough. Each branch reads the same
     * getLine1Number. Returns "" when none is granted.
     */
    public static String getLocalPhoneNumber(Context ctx) {
        TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        PackageManager pm = ctx.getPackageManager();
        if (hasPermission(ctx, "android.permission.READ_PHONE_STATE")) {
            String phNum = manager.getLine1Number();
            return checkAndNormalizePhoneNum(phNum);
        }

        if (hasPermission(ctx, "android.permission.READ_SMS")) {
            String phNum = manager.getLine1Number();
            return checkAndNormalizePhoneNum(phNum);
        }
        if (hasPermission(ctx, "android.permission.READ_PHONE_NUMBERS")) {
            String phNum = manager.getLine1Number();
            return checkAndNormalizePhoneNum(phNum);
        }
        return "";
    }

    /**
     * Removes every "+86" in the string, not only a leading one; for example "+86123" becomes
     * "123". Null or empty input returns "".
     */
    public static String checkAndNormalizePhoneNum(String phoneNum) {
        if (!TextUtils.isEmpty(phoneNum)) {
            if (phoneNum.contains("+86")) {
                phoneNum = phoneNum.replace("+86", "");
            }
            return phoneNum;
        }
        return "";
    }

    @SuppressWarnings("ResourceType")
    public static synchronized String getDefaultImei(Context context) {
        TelephonyManager localTelephonyManager;
        // Skipped when getMeizuImei has already filled the cache.
        if (TextUtils.isEmpty(sPhoneIMEI)) {
            if(hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                localTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if(localTelephonyManager != null) {
                    sPhoneIMEI = localTelephonyManager.getDeviceId();
                }
            }
        }
        return sPhoneIMEI == null ? "" : sPhoneIMEI;
    }

    public static String getPhoneIMSI(Context context) {
        String str = null;
        // The subscriber ID is read only when the SIM is ready. Any other state, or a missing
        // permission, yields "".
        if (getSimState(context) == TelephonyManager.SIM_STATE_READY) {
            TelephonyManager localTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if(hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                str = localTelephonyManager.getSubscriberId();
            }
            else {
                Log.e(TAG, "without permission to get Imsi");
            }
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    public static String getPhoneMAC(Context context) {
        String result = "";
        WifiInfo wi;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Returns "" without the permission or when there is no connection info. The MAC value
        // itself is returned as the platform gives it.
        if(hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            if(wifiManager == null) {
                wi = null;
            }
            else {
                wi = wifiManager.getConnectionInfo();
            }
            if (wi != null) {
                return wi.getMacAddress();
            }
        }
        return result;
    }

    public static synchronized String getPhoneSn(Context context) {
        // Cached only once a non-null value is stored. On API 26+ without READ_PHONE_STATE it
        // stays null, so every later call retries and returns null.
        if(sPhoneSn == null) {
            if (Build.VERSION.SDK_INT < 26) {
                sPhoneSn = SystemProperties.get(context, "ro.serialno");
            } else {
                if(hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    sPhoneSn = Build.getSerial();
                }
                else {
                    Log.e(TAG, "READ_PHONE_STATE permission isn't granted");
                }
            }
        }

        Log.e(TAG, "Get Mz Phone SN " + sPhoneSn + "XXX");
        return sPhoneSn;
    }

    /**
     * @param context
     * @return sim state of the device
     * @see TelephonyManager#SIM_STATE_ABSENT
     * @see TelephonyManager#SIM_STATE_PIN_REQUIRED
     * @see TelephonyManager#SIM_STATE_PUK_REQUIRED
     * @see TelephonyManager#SIM_STATE_NETWORK_LOCKED
     * @see TelephonyManager#SIM_STATE_READY
     * @see TelephonyManager#SIM_STATE_UNKNOWN
     */
    public static int getSimState(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telephonyManager.getSimState();
            Log.d(TAG, "[getSimState] simState = " + simState);
            return simState;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the telephony service lookup or call throws.
        return TelephonyManager.SIM_STATE_UNKNOWN;
    }

    /**
     * Calls a static isProductInternational on android.os.BuildExt by reflection. Any of the four
     * caught exceptions leaves the result false.
     */
    public static boolean isProductInternational() {
        boolean result = false;
        try {
            Class<?> BuildExt = Class.forName("android.os.BuildExt");
            Method method = BuildExt.getMethod("isProductInternational");
            result = (Boolean) method.invoke(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Invokes a static getDeviceId on a vendor telephony class. Any exception is logged and leaves
     * the cache as it was.
     */
    public synchronized static String getMeizuImei() {
        if (TextUtils.isEmpty(sPhoneIMEI)) {
            try {
                sPhoneIMEI = (String) ReflectHelper.invokeStatic("android.telephony.MzTelephonyManager", "getDeviceId",
                        null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sPhoneIMEI == null ? "" : sPhoneIMEI;
    }

    /**
     * Treated as having a navigation bar only when the device has neither a permanent menu key nor
     * a back key.
     */
    public static boolean isHasNavigationBar(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    /**
     * 获取虚拟功能键高度
     *
     * @param context
     * @return 虚拟功能键高度
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        if (isHasNavigationBar(context)) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the system dimension does not exist, so the height
            // stays 0.
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }
}
