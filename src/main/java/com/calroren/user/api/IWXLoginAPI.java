package com.calroren.user.api;

import com.calroren.user.bean.response.BaseWXLoginResponse;
import com.calroren.user.bean.response.WXLoginGetAccessToken;
import com.calroren.user.bean.response.WXLoginRefreshAccessToken;
import com.calroren.user.bean.response.WXLoginUserInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit interface for the WeChat OAuth endpoints. The paths start with "/", so they resolve
 * against the host and drop any path in the base URL. Each call returns an Observable that sends
 * nothing until subscribed.
 */
public interface IWXLoginAPI {
    //获取access_token
    @GET("/sns/oauth2/access_token")
    Observable<WXLoginGetAccessToken> getAccessToken(@Query("appid") String appid,
                                                     @Query("secret") String secret,
                                                     @Query("code") String code,
                                                     @Query("grant_type") String grant_type);
    //刷新access_token
    @GET("/sns/oauth2/refresh_token")
    Observable<WXLoginRefreshAccessToken> refresh_token(@Query("appid") String appid,
                                                        @Query("grant_type") String grant_type,
                                                        @Query("refresh_token") String refresh_token);
    //检验access_token
    @GET("/sns/auth")
    Observable<BaseWXLoginResponse> checkAccessToken(@Query("access_token") String access_token,
                                                     @Query("openid") String openid);
    //获取微信用户信息
    @GET("/sns/userinfo")
    Observable<WXLoginUserInfo> getUserInfo(@Query("access_token") String access_token,
                                            @Query("openid") String openid);

}
