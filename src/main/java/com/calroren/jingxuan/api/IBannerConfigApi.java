/*
 * Retrofit service with one bodiless POST call, returning the banner list wrapped in ApiResponse
 * as an RxJava Observable.
 */
package com.calroren.jingxuan.api;

import com.calroren.core.bean.response.ApiResponse;
import com.calroren.jingxuan.bean.banner.BannerItemBean;

import io.reactivex.Observable;

import retrofit2.http.POST;

/**
 * Banner list of the older home page.
 */
public interface IBannerConfigApi {
    @POST("/api/v1.0.0/banner/list")
    Observable<ApiResponse<BannerItemBean>> getBannerList();
}
