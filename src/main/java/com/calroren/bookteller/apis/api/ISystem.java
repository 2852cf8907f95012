/*
 * Declares the Retrofit endpoints for app start-up and the session: version check, splash and home
 * images, and logout. Each call returns an RxJava Observable, so no request goes out until
 * something subscribes.
 */
package com.calroren.bookteller.apis.api;

import com.calroren.bookteller.apis.ApiEmptyRes;
import com.calroren.bookteller.apis.ApiObjectRes;
import com.calroren.bookteller.apis.ArrayVo;
import com.calroren.bookteller.apis.ObjectVo;
import com.calroren.bookteller.vo.SplashVo;
import com.calroren.bookteller.vo.UpdateVo;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * App configuration: version check, splash and home pop-up images, logout.
 */
public interface ISystem {
    /**
     * The channel argument is put into the {channel} path segment, and Retrofit URL-encodes it
     * there.
     */
    @GET("/api/app/v1/new/version/{channel}")
    Observable<ApiObjectRes<UpdateVo>> checkUpdate(@Path("channel") String channel);

    @GET("/activity/v1.0.0/pop")
    Observable<ApiObjectRes<ObjectVo<SplashVo>>> homeDialog();

    @GET("/api/app/config/v1.0.0/home/popup/window")
    Observable<ApiObjectRes<ObjectVo<SplashVo>>> homeFloatImg();

    @POST("/api/app/config/v1.0.1/home/img")
    Observable<ApiObjectRes<ArrayVo<SplashVo>>> splashImg();

    @POST("/api/user/v1.0.0/logout")
    Observable<ApiEmptyRes> logout();
}
