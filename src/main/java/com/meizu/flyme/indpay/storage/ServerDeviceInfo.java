/*
 * Holds the device id, client key and client sign key issued for this device, and checks whether
 * all three are present.
 */
package com.meizu.flyme.indpay.storage;

import android.text.TextUtils;
import android.util.Log;

public class ServerDeviceInfo {
    public static final String TAG = "ServerDeviceInfo";
    public String mDid;
    public String mClientKey;
    public String mClientSignKey;

    public ServerDeviceInfo(String deviceId, String clientKey, String clientSignKey) {
        super();
        this.mDid = deviceId;
        this.mClientKey = clientKey;
        this.mClientSignKey = clientSignKey;
    }

    public String getClientKey() {
        return mClientKey;
    }

    public String getClientSignKey() {
        return mClientSignKey;
    }

    public String getDid() {
        return mDid;
    }

    /**
     * Returns true only when all three values are non-null and non-empty; StorageManager returns
     * null in place of an incomplete record.
     */
    public boolean isDataIntegrity() {
        if (TextUtils.isEmpty(mDid) || TextUtils.isEmpty(mClientKey)
                || TextUtils.isEmpty(mClientSignKey)) {
            return false;
        }
        return true;
    }

    /**
     * A null or empty argument never matches, even when the stored key is also empty.
     */
    public boolean matchClientKey(String clientkey) {
        if (!TextUtils.isEmpty(clientkey)) {
            return clientkey.equals(mClientKey);
        }
        return false;
    }

    public void print() {
        // Keys are masked; only their presence is logged
        Log.d(TAG, "device:" + mDid + "," + (TextUtils.isEmpty(mClientKey) ? "" : "***") + ","
                + (TextUtils.isEmpty(mClientSignKey) ? "" : "***"));
    }
}
