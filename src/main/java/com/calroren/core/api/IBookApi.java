/*
 * Declares Retrofit endpoints for books: video, content, lists, detail, categories, search,
 * topics, the payment check, discover tags and search, English levels, download info and the next
 * book for casting. Several calls take a body typed Object or Map, so the JSON shape is whatever
 * the caller builds. Responses come as an ApiResponse list or an ApiObjectResponse wrapping
 * PageVo, ArrayVo or ObjectVo, and callers must unwrap the matching type.
 */
package com.calroren.core.api;

import com.calroren.core.bean.request.BookApiQueryDTO;
import com.calroren.core.bean.request.BookSearchDTO;
import com.calroren.core.bean.request.PageDTO;
import com.calroren.core.bean.response.ApiObjectResponse;
import com.calroren.core.bean.response.ApiResponse;
import com.calroren.core.bean.response.ArrayVo;
import com.calroren.core.bean.response.ObjectVo;
import com.calroren.core.bean.response.book.BookCategoryVO;
import com.calroren.core.bean.response.book.BookContentWapperVo;
import com.calroren.core.bean.response.book.BookDetailVO;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.bean.response.book.EnListBoolVo;
import com.calroren.core.bean.response.book.EndPageVo;
import com.calroren.core.bean.response.book.TopicVo;
import com.calroren.core.bean.response.book.VideoVO;
import com.calroren.core.download.dao.DownloadDao;
import com.calroren.core.module.bean.NextBookVo;
import com.calroren.core.module.bean.PageVo;
import com.calroren.core.module.bean.catesearch.BookBean;
import com.calroren.core.module.bean.catesearch.CateBean;
import com.calroren.core.module.bean.en_level.EnLevelBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IBookApi {

    /**
     * 获取书籍视频
     */
    @POST("/api/book/v1.0.2/video/{bookId}")
    Observable<ApiObjectResponse<VideoVO>> getBookVideo(
            @Path("bookId") String bookId, @Body Object body
    );

    /**
     * The body is typed Object, but Retrofit rejects a null Body, so callers must pass an object
     * even when it is empty.
     */
    @POST("/api/book/v1.0.1/bestSale/list")
    Observable<ApiObjectResponse<PageVo<BookVO>>> getBesetSale(
            @Body Object body
    );

    /**
     * Pages with a PageDTO but returns a plain list envelope rather than a PageVo.
     */
    @POST("/api/v1.0.0/book/new/list")
    Observable<ApiResponse<BookVO>> getLast(
            @Body PageDTO body
    );

    /**
     * Filters are carried in a BookApiQueryDTO, and the same DTO type drives endpageList.
     */
    @POST("/api/v1.0.0/book/list")
    Observable<ApiResponse<BookVO>> getBookList(
            @Body BookApiQueryDTO body
    );

    @POST("/api/v1.0.0/book/english")
    Observable<ApiObjectResponse<EnListBoolVo>> getEnList(
            @Body PageDTO body
    );

    /**
     * Fetches the related books for the end page and returns them inside ObjectVo.
     */
    @POST("/api/book/v1.0.2/relate/list")
    Observable<ApiObjectResponse<ObjectVo<EndPageVo>>> endpageList(
            @Body BookApiQueryDTO body
    );

    /**
     * Retrofit leaves out a query parameter whose value is null and otherwise sends its toString,
     * so hasEmbrave is optional.
     */
    @GET("/api/book/v1.0.3/detail/{id}")
    Observable<ApiObjectResponse<BookDetailVO>> getDetail(@Path("id") String id, @Query("hasEmbrave") Object hasEmbrave);

    @POST("/api/v1.0.0/book/getCategoryList")
    Observable<ApiResponse<BookCategoryVO>> getCategoryList();

    /**
     * Shaped like getBookVideo, with the book id in the path and an arbitrary body, but returns a
     * BookContentWapperVo.
     */
    @POST("/api/book/v1.0.2/content/{bookId}")
    Observable<ApiObjectResponse<BookContentWapperVo>> getBookContent(
            @Path("bookId") String bookId,
            @Body Object body
    );

    /**
     * 搜索热门
     */
    @POST("/api/v1.0.0/book/search/hot")
    Observable<ApiResponse<BookVO>> getSearchHot();

    /**
     * 搜索内容
     */
    @POST("/api/search/v2.0.0/book")
    Observable<ApiObjectResponse<ArrayVo<BookVO>>> getSearchBook(
            @Body BookSearchDTO bookSearchDTO
    );

    /**
     * 我的主题
     */
    @GET("/api/user/buy/activity")
    Observable<ApiObjectResponse<ArrayVo<TopicVo>>> mineTopic();

    /**
     * 是否需要付费
     */
    @GET("/api/book/v1.0.0/pay/info/{id}")
    Observable<ApiObjectResponse<ObjectVo<TopicVo>>> isNeedPay(
            @Path("id") String id
    );

    /**
     * 发现界面
     */
    @POST("/api/index/v1.0.0/tags")
    Observable<ApiResponse<CateBean>> getCateTags();

    /**
     * 发现分页
     */
    @POST("/api/index/v1.0.0/search")
    Observable<ApiObjectResponse<PageVo<BookBean>>> cateSearch(
            @Body Map<String, Object> map
    );

    /**
     * 英语分级
     */
    @GET("/api/index/v1.0.0/english/level")
    Observable<ApiObjectResponse<ArrayVo<EnLevelBean>>> enLevel();

    /**
     * 获取图书下载路径
     */
    @POST("/api/book/v1.0.0/download/{bookId}")
    Observable<ApiObjectResponse<ObjectVo<DownloadDao>>> downloadDetail(
            @Path("bookId") String bookId
    );

    /**
     * 英语分级内容
     */
    @POST("/api/book/v1.0.1/english")
    Observable<ApiObjectResponse<ArrayVo<BookVO>>> enLevelContentList(
            @Body Map<String, Object> map
    );

    /**
     * 获取下一本绘本
     */
    @POST("/api/book/v1.0.0/cast/screen")
    Observable<ApiObjectResponse<ArrayVo<NextBookVo>>> nextBook(
            @Body Map<String, Object> map
    );
}
