/*
 * Declares Retrofit endpoints for the signed-in user: profile info, reading history, the items on
 * the mine page, and an avatar update.
 */
package com.calroren.core.api;

import com.calroren.core.bean.response.APIEmptyResponse;
import com.calroren.core.bean.response.ApiObjectResponse;
import com.calroren.core.bean.response.ArrayVo;
import com.calroren.core.bean.response.ObjectVo;
import com.calroren.core.bean.response.user.UserVO;
import com.calroren.core.module.MineItemVo;
import com.calroren.core.module.bean.history.HistoryVo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IUser {

    /**
     * A POST with no body that returns the user inside ObjectVo, the same shape the login and bind
     * calls use.
     */
    @POST("/api/user/v2.0.0/info")
    Observable<ApiObjectResponse<ObjectVo<UserVO>>> getInfo();

    /**
     * Paging and filters for the history go in a plain map body, so key names must match what the
     * server expects.
     */
    @POST("/api/user/v1.0.0/read/history")
    Observable<ApiObjectResponse<ArrayVo<HistoryVo>>> readHistory(
            @Body Map<String, Object> map
    );

    @GET("/api/app/config/v1.0.0/mine")
    Observable<ApiObjectResponse<ArrayVo<MineItemVo>>> mineItems();

    @POST("/api/v1.0.0/user/update/avatar")
    Observable<APIEmptyResponse> upDateAvatar(
            @Path("bookId") int avatar
    );
}
