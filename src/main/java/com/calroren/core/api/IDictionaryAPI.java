/*
 * Declares seven Retrofit endpoints that fetch lookup dictionaries: age level, category, domain,
 * language, series, type and class level. Each call is a POST with no parameters that returns an
 * ApiResponse of DictionaryVO. They differ only in path, so each can be requested on its own and
 * in any order.
 */
package com.calroren.core.api;

import com.calroren.core.bean.response.ApiResponse;
import com.calroren.core.bean.response.DictionaryVO;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface IDictionaryAPI {

    /**
     * 年龄字典
     */
    @POST("/api/v1.0.0/dictionary/getAgeLevel")
    Observable<ApiResponse<DictionaryVO>> getAgeLevel();

    /**
     * 类别字典
     */
    @POST("/api/v1.0.0/dictionary/getBookCategory")
    Observable<ApiResponse<DictionaryVO>> getBookCategory();

    /**
     * 获取领域字典
     */
    @POST("/api/v1.0.0/dictionary/getBookDomain")
    Observable<ApiResponse<DictionaryVO>> getBookDomain();

    /**
     * 获取语言字典
     */
    @POST("/api/v1.0.0/dictionary/getBookLanguage")
    Observable<ApiResponse<DictionaryVO>> getBookLanguage();

    /**
     * 获取主题字典
     */
    @POST("/api/v1.0.0/dictionary/getBookSeries")
    Observable<ApiResponse<DictionaryVO>> getBookSeries();

    /**
     * 获取类型字典
     */
    @POST("/api/v1.0.0/dictionary/getBookType")
    Observable<ApiResponse<DictionaryVO>> getBookType();

    /**
     * 获取课程字典
     */
    @POST("/api/v1.0.0/dictionary/getClassLevel")
    Observable<ApiResponse<DictionaryVO>> getClassLevel();

}
