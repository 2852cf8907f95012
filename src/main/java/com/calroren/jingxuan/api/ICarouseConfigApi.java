/*
 * Retrofit service with two POST calls, one per banner list endpoint. Each emits the server's
 * ApiResponse wrapper around a CarouseItemBean as an RxJava Observable.
 */
package com.calroren.jingxuan.api;

import com.calroren.core.bean.response.ApiResponse;
import com.calroren.jingxuan.bean.Carouse.CarouseItemBean;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface ICarouseConfigApi {
    @POST("/api/banner/v2.0.0/list")
    Observable<ApiResponse<CarouseItemBean>> getBannerV2List();

    @POST("/api/v1.0.0/banner/list")
    Observable<ApiResponse<CarouseItemBean>> getBannerList();
}
