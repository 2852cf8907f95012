/*
 * Turns a server UserVO into Realm rows: a UserInfo row keyed by user id, plus a VipInfo row when
 * logging in with VIP data. saveUserInfo is the single entry point and does its steps in a fixed
 * order: build the row, handle VIP data, hand the token to RetrofitFactory, write the UserInfo
 * row, and call DatabaseHelper.refreshUserInfo only after both writes.
 */
package com.calroren.core.database.dao;

import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.response.user.UserVO;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.database.model.UserInfo;
import com.calroren.core.database.model.VipInfo;
import com.umeng.analytics.MobclickAgent;

public class UserInfoDao {
    /**
     * 保存登录信息和用户信息
     */
    public static void saveUserInfo(UserVO userVO, boolean login) {
        UserInfo userInfo = new UserInfo();
        userInfo.setLastLogin(System.currentTimeMillis());
        // The id is joined with an empty string to make the string key, so id 42 becomes "42".
        userInfo.setUserId(userVO.getId() + "");
        // A missing VIP flag from the server is stored as false.
        userInfo.setVip(userVO.getVip() == null ? false : userVO.getVip());
        userInfo.setPhone(userVO.getPhoneNo());
        userInfo.setToken(userVO.getToken());
        userInfo.setRemind(userVO.getRemind());
        userInfo.setUser_header(userVO.getAvatar());
        userInfo.setAvatarQQ(userVO.getAvatarQQ());
        userInfo.setAvatarWeixin(userVO.getAvatarWeixin());
        userInfo.setBindQQ(userVO.isBindQQ());
        userInfo.setBindWeixin(userVO.isBindWeixin());
        userInfo.setNickName(userVO.getNickName());
        userInfo.setLogin(login);
        // On logout the analytics profile is signed off, but the row is still written, now with
        // login false.
        if (!login)
            MobclickAgent.onProfileSignOff();
        if (login) {
            // VIP dates are saved only on login with vipInfo present; otherwise an existing
            // VipInfo row is left as it was.
            if (userVO.getVipInfo() != null) {
                VipInfo vipInfo = new VipInfo();
                vipInfo.setUserId(userVO.getId() + "");
                vipInfo.setVipBeginTime(userVO.getVipInfo().getVipBeginTime());
                vipInfo.setVipEndTime(userVO.getVipInfo().getVipEndTime());
                final VipInfo vipInfoRealmObject = vipInfo;
                DatabaseHelper.DBInstance().executeTransaction(realm -> {
                    //有数据就更新，没有数据就新建
                    VipInfo vipInfoRealm = realm.copyToRealmOrUpdate(vipInfoRealmObject);
                });

            }
        }
        // The token is set on logout too, so the network layer gets whatever token this UserVO
        // carries.
        RetrofitFactory.setToken(userVO.getToken());
        final UserInfo userInfoRealm = userInfo;
        DatabaseHelper.DBInstance().executeTransaction(realm -> {
            //有数据就更新，没有数据就新建
            UserInfo userInfo1 = realm.copyToRealmOrUpdate(userInfoRealm);
        });
        // 刷新全局用户信息
        DatabaseHelper.refreshUserInfo();
    }
}
