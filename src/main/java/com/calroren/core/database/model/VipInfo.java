/*
 * Realm row of one user's VIP period, keyed by userId so that saveUserInfo's copyToRealmOrUpdate
 * replaces the earlier period. Begin and end times are kept as the strings received, with no
 * parsing here.
 */
package com.calroren.core.database.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class VipInfo extends RealmObject {

    @PrimaryKey
    private String userId;
    private String vipBeginTime;//VIP开始时间
    private String vipEndTime;//VIP 结束时间

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVipBeginTime() {
        return vipBeginTime;
    }

    public void setVipBeginTime(String vipBeginTime) {
        this.vipBeginTime = vipBeginTime;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }
}
