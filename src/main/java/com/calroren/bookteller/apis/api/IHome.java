/*
 * Declares the two GET endpoints of the home tab, each returning its list directly as the
 * envelope's data array.
 */
package com.calroren.bookteller.apis.api;

import com.calroren.bookteller.apis.ApiArrayRes;
import com.calroren.bookteller.vo.home.ActivitiesVo;
import com.calroren.bookteller.vo.home.BannerVo;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * The home tab: banners and activity sections.
 */
public interface IHome {
    @GET("/api/index/v1.0.0/banner")
    Observable<ApiArrayRes<BannerVo>> getBanner();

    /**
     * Unlike the banner route, this route has no /api prefix.
     */
    @GET("/activity/v2.0.1/list")
    Observable<ApiArrayRes<ActivitiesVo>> getActivity();
}
