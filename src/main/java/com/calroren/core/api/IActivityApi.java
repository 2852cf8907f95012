/*
 * Declares Retrofit endpoints for activities: an activity's books by page, an activity's detail,
 * the activity list and the home opening images. Each call returns an RxJava Observable that sends
 * the request only when subscribed. The result arrives inside the project's ApiObjectResponse or
 * ApiResponse envelope.
 */
package com.calroren.core.api;

import com.calroren.core.bean.request.PageDTO;
import com.calroren.core.bean.response.ApiObjectResponse;
import com.calroren.core.bean.response.ApiResponse;
import com.calroren.core.bean.response.ArrayVo;
import com.calroren.core.bean.response.activity.ActivityVO;
import com.calroren.core.bean.response.activity.HomeFloatActivityVo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IActivityApi {

    /**
     * The id fills the {id} path segment, and the PageDTO is sent as the request body.
     */
    @POST("/api/v1.0.0/activity/getBooks/{id}")
    Observable<ApiObjectResponse<ActivityVO>> getBooks(
            @Path("id") int id,
            @Body PageDTO pageDTO
    );

    /**
     * This path has no /api prefix, and a leading slash makes Retrofit resolve it from the host
     * root of the base URL.
     */
    @GET("/activity/v2.0.0/info/{id}")
    Observable<ApiObjectResponse<ActivityVO>> topicDetail(@Path("id") int id);

    @GET("/activity/v2.0.1/list")
    Observable<ApiResponse<ActivityVO>> getActivityList();

    @POST("/api/app/config/v1.0.1/home/img")
    Observable<ApiObjectResponse<ArrayVo<HomeFloatActivityVo>>> getOpenImgs();
}
