/*
 * Declares Retrofit GET endpoints for the latest version info of a channel, a download entry for a
 * version, and two kinds of home popup data. The channel and version strings fill the path
 * segments directly.
 */
package com.calroren.core.api;

import com.calroren.core.bean.response.ApiObjectResponse;
import com.calroren.core.bean.response.ApiResponse;
import com.calroren.core.bean.response.ObjectVo;
import com.calroren.core.bean.response.activity.HomeFloatActivityVo;
import com.calroren.core.bean.response.update.AppVersionVO;
import com.calroren.core.bean.response.user.ProductVO;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IUpDate {
    /**
     * 获取最新版本信息
     */
    @GET("/api/app/v1/new/version/{channel}")
    Observable<ApiObjectResponse<AppVersionVO>> getVersionInfo(@Path("channel") String channel);

    @GET("/api/app/v1/new/download/{version}")
    Observable<ApiResponse<ProductVO>> downloadUrl(@Path("version") String version);

    @GET("/api/app/config/v1.0.0/home/popup/window")
    Observable<ApiObjectResponse<ObjectVo<HomeFloatActivityVo>>> homeFloatActivity();

    /**
     * Returns the same ObjectVo of HomeFloatActivityVo as homeFloatActivity, but from a path
     * without the /api prefix.
     */
    @GET("/activity/v1.0.0/pop")
    Observable<ApiObjectResponse<ObjectVo<HomeFloatActivityVo>>> homePop();

}
