/*
 * Retrofit service interface for four OAuth2 GET endpoints: exchange an authorization code for an
 * access token, refresh that token, check a token against an openid, and fetch the user's profile.
 * Each method returns an RxJava Observable that yields the response body converted to the named
 * type.
 */
package com.calroren.user.api;

import com.calroren.user.bean.response.BaseWXLoginResponse;
import com.calroren.user.bean.response.WXLoginGetAccessToken;
import com.calroren.user.bean.response.WXLoginRefreshAccessToken;
import com.calroren.user.bean.response.WXLoginUserInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ILoginAPI {

    /**
     * Retrofit drops any query parameter whose argument is null, so callers must pass all four
     * values.
     */
    @GET("/sns/oauth2/access_token")
    Observable<WXLoginGetAccessToken> getAccessToken(@Query("appid") String appid,
            @Query("secret") String secret,
            @Query("code") String code,
            @Query("grant_type") String grant_type);

    @GET("/sns/oauth2/refresh_token")
    Observable<WXLoginRefreshAccessToken> refresh_token(@Query("appid") String appid,
            @Query("grant_type") String grant_type,
            @Query("refresh_token") String refresh_token);

    @GET("/sns/auth")
    Observable<BaseWXLoginResponse> checkAccessToken(@Query("access_token") String access_token,
            @Query("openid") String openid);

    @GET("/sns/userinfo")
    Observable<WXLoginUserInfo> getUserInfo(@Query("access_token") String access_token, @Query("openid") String openid);

}
