/*
 * Declares the Retrofit endpoints of the listen tab. Single results come inside ObjectVo and lists
 * inside ArrayVo, both under the envelope's data.
 */
package com.calroren.bookteller.apis.api;

import com.calroren.bookteller.apis.ApiObjectRes;
import com.calroren.bookteller.apis.ArrayVo;
import com.calroren.bookteller.apis.ObjectVo;
import com.calroren.bookteller.dialog.share.ShareEntity;
import com.calroren.bookteller.vo.book.BookVo;
import com.calroren.bookteller.vo.home.BannerVo;
import com.calroren.bookteller.vo.listen.ListenHomeVo;
import com.calroren.bookteller.vo.listen.ListenMoreTopicVo;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The listen tab: home sections, topics, audio book detail.
 */
public interface IListen {
    /** body {ageLevel, species} */
    @POST("/api/listen/v1.0.0/home")
    Observable<ApiObjectRes<ArrayVo<ListenHomeVo>>> listenHome(@Body Object param);

    /**
     * The listen banners come inside an ArrayVo, unlike the home tab's banners, which are the data
     * array itself.
     */
    @GET("/api/listen/v1.0.0/banner")
    Observable<ApiObjectRes<ArrayVo<BannerVo>>> listenHomeBanner();

    /**
     * The book is read as getData().getObject(), unlike IBook's detail, which returns it directly.
     */
    @GET("/api/listen/v1.0.0/detail/{bookId}")
    Observable<ApiObjectRes<ObjectVo<BookVo>>> listenDetail(@Path("bookId") String bookId);

    /** body {bookId} */
    @POST("/api/listen/v1.0.0/recommend")
    Observable<ApiObjectRes<ArrayVo<BookVo>>> listenDetailRecommend(@Body Object param);

    /**
     * The plural route returns a list of ListenMoreTopicVo, while the singular route below returns
     * one ListenHomeVo for a topic id.
     */
    @GET("/api/listen/v1.0.0/topics/{topicId}")
    Observable<ApiObjectRes<ArrayVo<ListenMoreTopicVo>>> listenTopics(@Path("topicId") String topicId);

    @GET("/api/listen/v1.0.0/topic/{topicId}")
    Observable<ApiObjectRes<ObjectVo<ListenHomeVo>>> listenTopicsDetail(@Path("topicId") String topicId);

    /**
     * Returns the share data of a book as one ShareEntity inside ObjectVo.
     */
    @GET("/api/listen/v1.0.0/share/{bookId}")
    Observable<ApiObjectRes<ObjectVo<ShareEntity>>> share(@Path("bookId") String bookId);
}
