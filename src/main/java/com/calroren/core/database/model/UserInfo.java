/*
 * Realm row for a user, keyed by userId and filled by UserInfoDao.saveUserInfo. Two getters work
 * out display values instead of returning the field as stored: getNickName falls back to a masked
 * phone and then to userId, and getUser_header falls back to a bound third-party avatar.
 */
package com.calroren.core.database.model;

import android.text.TextUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UserInfo extends RealmObject {

    @PrimaryKey
    private String userId;//主键
    private String age;
    private String name;
    private String nickName;
    private String user_header;//用户头像
    private String avatarQQ;//QQ第三方头像
    private String avatarWeixin;//微信头像
    private boolean bindQQ;//QQ绑定
    private boolean bindWeixin;//微信绑定
    private long lastLogin;//最近一次的登陆时间
    private boolean isVip;
    private boolean isAdult;
    private boolean isLogin;//是否登录

    private String token;
    private String phone;
    private String remind;

    /**
     * Stamps lastLogin at construction and clears the adult, VIP and login flags; saveUserInfo
     * then sets lastLogin again with its own time.
     */
    public UserInfo() {
        setLastLogin(System.currentTimeMillis());
        setAdult(false);
        setVip(false);
        setLogin(false);
    }

    /**
     * A non-empty nickName is returned first; otherwise a masked phone, and otherwise userId,
     * which can itself be null.
     */
    public String getNickName() {
        if(nickName != null && nickName.length() > 0)
            return nickName;

        if(!TextUtils.isEmpty(phone)) {
            // Masks the middle four digits of a 3+4+4 digit run, so "12345678901" becomes
            // "123****8901"; a phone without such a run is returned unchanged.
            return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }

        return userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isBindWeixin() {
        return bindWeixin;
    }

    public void setBindWeixin(boolean bindWeixin) {
        this.bindWeixin = bindWeixin;
    }

    public String getAvatarWeixin() {
        return avatarWeixin;
    }

    public void setAvatarWeixin(String avatarWeixin) {

        this.avatarWeixin = avatarWeixin;
    }

    public boolean isBindQQ() {
        return bindQQ;
    }

    public void setBindQQ(boolean bindQQ) {
        this.bindQQ = bindQQ;
    }

    public String getAvatarQQ() {
        return avatarQQ;
    }

    public void setAvatarQQ(String avatarQQ) {

        this.avatarQQ = avatarQQ;
    }

    public long getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(long lastLogin) {
        this.lastLogin = lastLogin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public void setAdult(boolean adult) {
        isAdult = adult;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    /**
     * Priority is the own header when non-empty, then avatarQQ if QQ is bound, then avatarWeixin
     * if Weixin is bound. The QQ branch wins even when avatarQQ is empty.
     */
    public String getUser_header() {

        if(user_header != null && user_header.length() > 0)
            return user_header;
        if(isBindQQ())
            return avatarQQ;
        if(isBindWeixin())
            return avatarWeixin;
        // Reached only when the own header is empty and nothing is bound, so the result is null or
        // empty.
        return user_header;

    }

    public void setUser_header(String user_header) {
        this.user_header = user_header;
    }
}
