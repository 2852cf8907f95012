/*
 * Declares Retrofit endpoints for the child's profile and reading info, plus a general user update
 * and the ability tags. Simple fields such as sex, birthday and nick name go as query parameters
 * on POST calls. The avatar and reading info go as request bodies. Calls typed APIEmptyResponse
 * return only the envelope.
 */
package com.calroren.core.api;

import com.calroren.core.bean.request.AvatarDTO;
import com.calroren.core.bean.request.BabyReadDTO;
import com.calroren.core.bean.response.APIEmptyResponse;
import com.calroren.core.bean.response.ApiObjectResponse;
import com.calroren.core.bean.response.ArrayVo;
import com.calroren.core.bean.response.ObjectVo;
import com.calroren.core.bean.response.user.BabyReadInfoVO;
import com.calroren.core.bean.response.user.BabyVO;
import com.calroren.core.module.bean.UserTagBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IBabyApi {

    /**
     * Takes no parameters and returns the reading info inside ObjectVo, unlike addBabyReadInfo,
     * which returns it directly.
     */
    @POST("/api/baby/read/info")
    Observable<ApiObjectResponse<ObjectVo<BabyReadInfoVO>>> loadBabyReadInfo();
    /**
     * 宝贝信息
     */
    @POST("/api/v1.0.0/baby/info/detail")
    Observable<ApiObjectResponse<BabyVO>> loadBabyInfo();

    /**
     * The int is sent as the query parameter named sex, and the server decides what each value
     * means.
     */
    @POST("/api/v1.0.0/baby/info/update/sex")
    Observable<APIEmptyResponse> updateGender(
            @Query("sex") int gender
    );

    /**
     * Unlike the other update calls here, it returns a String inside the envelope.
     */
    @POST("/api/v1.0.0/baby/info/update/avatar")
    Observable<ApiObjectResponse<String>> updateAvatar(
            @Body AvatarDTO avatarDTO
    );

    /**
     * The birthday is passed as a plain string query parameter, and its format is not checked on
     * the client.
     */
    @POST("/api/v1.0.0/baby/info/update/birthday")
    Observable<APIEmptyResponse> updateBirthday(
            @Query("birthday") String birthday
    );

    @POST("/api/v1.0.0/baby/info/update/nickName")
    Observable<APIEmptyResponse> updateNickName(
            @Query("nickName") String nickName
    );

    @POST("/api/v1.0.0/baby/read/info/add")
    Observable<ApiObjectResponse<BabyReadInfoVO>> addBabyReadInfo(@Body BabyReadDTO babyReadDTO);

    /**
     * The map is serialised as the body exactly as given, so its keys must match the field names
     * the server reads.
     */
    @POST("/api/user/v1.0.0/update")
    Observable<APIEmptyResponse> update(@Body Map<String, Object> map);

    @GET("/api/user/v1.0.0/ability/tags")
    Observable<ApiObjectResponse<ArrayVo<UserTagBean>>> tags();
}
