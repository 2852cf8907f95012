package com.calroren.bookteller.apis.api;

import com.calroren.bookteller.apis.ApiArrayRes;
import com.calroren.bookteller.apis.ApiObjectRes;
import com.calroren.bookteller.apis.ArrayVo;
import com.calroren.bookteller.apis.PageVo;
import com.calroren.bookteller.apis.request.PageReq;
import com.calroren.bookteller.vo.book.BookVo;
import com.calroren.bookteller.vo.catesearch.CateVo;
import com.calroren.bookteller.vo.catesearch.SearchResultVo;
import com.calroren.bookteller.vo.enarea.CateEnLevelVo;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Book lists by category: best sellers, newest, English levels, tag search.
 */
public interface ICate {
    /** body {languageCode, pageNo, pageSize} */
    @POST("/api/book/v1.0.1/bestSale/list")
    Observable<ApiObjectRes<PageVo<BookVo>>> cateBestSell(@Body Map<String, Object> params);

    /** body {level, pageNo, pageSize} */
    @POST("/api/book/v1.0.1/english")
    Observable<ApiObjectRes<ArrayVo<BookVo>>> cateEnglishErae(@Body Object param);

    @GET("/api/index/v1.0.0/english/level")
    Observable<ApiObjectRes<ArrayVo<CateEnLevelVo>>> cateEnglishLevels();

    @POST("/api/v1.0.0/book/new/list")
    Observable<ApiArrayRes<BookVo>> cateNewest(@Body PageReq pageReq);

    @POST("/api/index/v1.0.0/tags")
    Observable<ApiArrayRes<CateVo>> cateSearchCates();

    /** body {pageNo, pageSize, map: JSON text of {category code: tag code}} */
    @POST("/api/index/v1.0.0/search")
    Observable<ApiObjectRes<PageVo<SearchResultVo>>> cateSearchResult(@Body Map<String, String> params);
}
