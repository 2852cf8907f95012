/*
 * Declares the Retrofit endpoints for books, each returning an RxJava Observable of the parsed
 * response envelope. Most bodies are untyped objects or maps, so the caller builds the keys noted
 * on each method, and path parameters fill the braces in the routes. Data arrives in ApiObjectRes
 * or ApiArrayRes, often with an ArrayVo or ObjectVo inside.
 */
package com.calroren.bookteller.apis.api;

import com.calroren.bookteller.apis.ApiArrayRes;
import com.calroren.bookteller.apis.ApiEmptyRes;
import com.calroren.bookteller.apis.ApiObjectRes;
import com.calroren.bookteller.apis.ArrayVo;
import com.calroren.bookteller.apis.ObjectVo;
import com.calroren.bookteller.apis.request.PageReq;
import com.calroren.bookteller.vo.book.BookVo;
import com.calroren.bookteller.vo.book.DownloadVo;
import com.calroren.bookteller.vo.book.VideoVo;
import com.calroren.bookteller.vo.book.pic.BookPicVo;
import com.calroren.bookteller.vo.home.ActivitiesVo;
import com.calroren.bookteller.vo.throwscreen.NextBookVo;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Books: detail, content, search, collections, reading logs.
 */
public interface IBook {
    /**
     * The book is the envelope's data directly, not wrapped in ObjectVo as the listen detail is.
     */
    @GET("/api/book/v1.0.3/detail/{id}")
    Observable<ApiObjectRes<BookVo>> bookDetail(@Path("id") String bookId);

    /** body {bookId, bookType} */
    @POST("/api/v1.0.0/user/shelf/add")
    Observable<ApiEmptyRes> addCollect(@Body Object param);

    /** body {bookId: one id or ids joined by ",", bookType} */
    @POST("/api/v1.0.0/user/shelf/delete")
    Observable<ApiEmptyRes> cancelCollect(@Body Object param);

    /** body {bookType} */
    @POST("/api/v1.0.0/user/shelf/clear")
    Observable<ApiEmptyRes> clearCollect(@Body Object param);

    /** body {bookType, pageNo, pageSize} */
    @POST("/api/v1.0.0/user/shelf/list")
    Observable<ApiObjectRes<ArrayVo<BookVo>>> collected(@Body Object param);

    /**
     * Takes no body or parameters, and the bought topics come back inside an ArrayVo.
     */
    @GET("/api/user/buy/activity")
    Observable<ApiObjectRes<ArrayVo<BookVo>>> buyedTopic();

    /**
     * The activity id goes in the path and the page request in the body.
     */
    @POST("/api/v1.0.0/activity/getBooks/{id}")
    Observable<ApiObjectRes<ActivitiesVo>> moreBooks(@Path("id") String bookId, @Body PageReq pageReq);

    /** body {bookId, subject} */
    @POST("/api/book/v1.0.2/relate/list")
    Observable<ApiObjectRes<ArrayVo<BookVo>>> nextRecommend(@Body Object param);

    /** body {hasEmbrave} */
    @POST("/api/book/v1.0.2/content/{bookId}")
    Observable<ApiObjectRes<BookPicVo>> picContent(@Path("bookId") String bookId, @Body Object param);

    /** body {hasEmbrave} */
    @POST("/api/book/v1.0.2/video/{bookId}")
    Observable<ApiObjectRes<VideoVo>> videoContent(@Path("bookId") String bookId, @Body Object param);

    /** body {bookId, readType, finish, time, position} */
    @POST("/api/v1.0.0/baby/read/info/add")
    Observable<ApiObjectRes<Object>> readInfoAdd(@Body Object param);

    /**
     * The response data is typed as Object, so this call and the video log below return nothing
     * typed to their callers.
     */
    @POST("/api/v1.0.0/book/viewlog/content/add")
    Observable<ApiObjectRes<Object>> picLogAdd(@Body Object param);

    @POST("/api/v1.0.0/book/viewlog/video/add")
    Observable<ApiObjectRes<Object>> videoLogAdd(@Body Object param);

    /** body {keyword, pageNo, pageSize} */
    @POST("/api/search/v2.0.0/book")
    Observable<ApiObjectRes<ArrayVo<BookVo>>> search(@Body Object param);

    /**
     * Takes no body, and the hot books are the envelope's data array itself rather than an
     * ArrayVo.
     */
    @POST("/api/v1.0.0/book/search/hot")
    Observable<ApiArrayRes<BookVo>> searchHot();

    /**
     * The data is one DownloadVo inside ObjectVo, read as getData().getObject().
     */
    @POST("/api/book/v1.0.0/download/{bookId}")
    Observable<ApiObjectRes<ObjectVo<DownloadVo>>> downloadDetail(@Path("bookId") String id);

    /** body {id, pageNo, pageSize}: the books that follow book id */
    @POST("/api/book/v1.0.0/cast/screen")
    Observable<ApiObjectRes<ArrayVo<NextBookVo>>> autoNextScreenBook(@Body Map<String, Object> params);
}
