/*
 * Declares Retrofit endpoints that record and read a book's viewing progress, one pair for picture
 * content and one for video. The add calls send a VideoLogDTO body and return only the envelope.
 * The get calls put the book id in the path and return an Integer inside the envelope.
 */
package com.calroren.core.api;

import com.calroren.core.bean.request.VideoLogDTO;
import com.calroren.core.bean.response.APIEmptyResponse;
import com.calroren.core.bean.response.ApiObjectResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IVideoLog {

    @POST("/api/v1.0.0/book/viewlog/content/add")
    Observable<APIEmptyResponse> addPictureLog(@Body VideoLogDTO logDTO);

    @POST("/api/v1.0.0/book/viewlog/video/add")
    Observable<APIEmptyResponse> addVideoLog(@Body VideoLogDTO logDTO);

    @POST("/api/v1.0.0/book/viewlog/content/get/{bookId}")
    Observable<ApiObjectResponse<Integer>> getPictureLog(
            @Path("bookId") String bookId
    );

    @POST("/api/v1.0.0/book/viewlog/video/get/{bookId}")
    Observable<ApiObjectResponse<Integer>> getVideoLog(
            @Path("bookId") String bookId
    );
}
