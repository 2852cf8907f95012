/*
 * Declares the Retrofit endpoints for sign-in, account binding, profile and baby data, and reading
 * history. login, userInfo, bind and release all answer with ObjectVo<UserInfoEntity>, the same
 * entity AppDataBase stores. Most bodies are typed Object, so the keys each request needs rest
 * only on the caller and the note above the method.
 */
package com.calroren.bookteller.apis.api;

import com.calroren.bookteller.apis.ApiEmptyRes;
import com.calroren.bookteller.apis.ApiObjectRes;
import com.calroren.bookteller.apis.ArrayVo;
import com.calroren.bookteller.apis.ObjectVo;
import com.calroren.bookteller.apis.request.LoginReq;
import com.calroren.bookteller.database.entity.UserInfoEntity;
import com.calroren.bookteller.vo.book.BookVo;
import com.calroren.bookteller.vo.user.AbilityTagsVo;
import com.calroren.bookteller.vo.user.BabyInfoVo;
import com.calroren.bookteller.vo.user.BabyReadInfoVo;
import com.calroren.bookteller.vo.user.MineItemVo;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Sign-in, account binding, the user's and baby's profile, watch history.
 */
public interface IUser {
    @POST("/api/login/v2.0.0/user")
    Observable<ApiObjectRes<ObjectVo<UserInfoEntity>>> login(@Body LoginReq loginReq);

    /**
     * Sends the phone number as a query parameter on a POST with no body; the reply data is left
     * untyped as Object.
     */
    @POST("/api/v1.0.0/login/getVerifyCode")
    Observable<ApiObjectRes<Object>> sendSms(@Query("phoneNo") String phone);

    /**
     * Has the same query shape as sendSms but a different path, and its reply carries no data.
     */
    @POST("/api/v1.0.0/bind/change/new/getVerifyCode")
    Observable<ApiEmptyRes> sendBindSms(@Query("phoneNo") String phone);

    /** body {tel, code} */
    @POST("/api/user/v2.0.0/change/tel")
    Observable<ApiEmptyRes> changePhone(@Body Object param);

    @POST("/api/user/v2.0.0/info")
    Observable<ApiObjectRes<ObjectVo<UserInfoEntity>>> userInfo();

    /** body LoginReq */
    @POST("/api/user/v2.0.0/bind")
    Observable<ApiObjectRes<ObjectVo<UserInfoEntity>>> bind(@Body Object param);

    /** body {type} */
    @POST("/api/user/v2.0.0/release")
    Observable<ApiObjectRes<ObjectVo<UserInfoEntity>>> release(@Body Object param);

    @POST("/api/v1.0.0/baby/info/detail")
    Observable<ApiObjectRes<BabyInfoVo>> babyInfo();

    /**
     * babyInfo puts BabyInfoVo straight into ApiObjectRes, while babyReadInfo wraps its answer in
     * ObjectVo, so callers unwrap the two differently.
     */
    @POST("/api/baby/read/info")
    Observable<ApiObjectRes<ObjectVo<BabyReadInfoVo>>> babyReadInfo();

    @GET("/api/app/config/v1.0.0/mine")
    Observable<ApiObjectRes<ArrayVo<MineItemVo>>> mineItems();

    /** body {bookType, pageNo, pageSize} */
    @POST("/api/user/v1.0.0/read/history")
    Observable<ApiObjectRes<ArrayVo<BookVo>>> lookHistory(@Body Object param);

    @GET("/api/user/v1.0.0/ability/tags")
    Observable<ApiObjectRes<ArrayVo<AbilityTagsVo>>> userTags();

    /** body {avatar, nickName, sex, birthday} or {abilityTags: ",id,id"} */
    @POST("/api/user/v1.0.0/update")
    Observable<ApiObjectRes<Object>> updateUserInfo(@Body Object param);

    /** body {avatar: base64}; data is the new avatar's URL */
    @POST("/api/v1.0.0/baby/info/update/avatar")
    Observable<ApiObjectRes<String>> uploadAvatar(@Body Object param);
}
