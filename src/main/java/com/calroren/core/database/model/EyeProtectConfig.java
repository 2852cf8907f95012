/*
 * Realm row of eye-protection settings per device, keyed by deviceId, holding time counters and a
 * close flag. Apart from the constructor it only stores values.
 */
package com.calroren.core.database.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class EyeProtectConfig extends RealmObject {
    /**
     * Being the primary key, deviceId allows only one row per device, so a copyToRealmOrUpdate
     * with the same id replaces that row.
     */
    @PrimaryKey
    private String deviceId;// 设备id
    private long totalTime;//默认总时间
    private long watchTime;// 总阅读时间
    private boolean close;// true:关闭

    private long lastWatchTime;
    private long restTime;//剩余时间

    /**
     * Every new instance starts with the feature closed; the long counters start at 0.
     */
    public EyeProtectConfig() {
        setClose(true);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
    }

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public long getLastWatchTime() {
        return lastWatchTime;
    }

    public void setLastWatchTime(long lastWatchTime) {
        this.lastWatchTime = lastWatchTime;
    }

    public long getRestTime() {
        return restTime;
    }

    public void setRestTime(long restTime) {
        this.restTime = restTime;
    }
}
