/*
 * Declares Retrofit endpoints for phone numbers: sending a verify code to a new number, changing
 * the number, binding a number and release. bind is overloaded by body type, so the argument's
 * static type (BindPhoneDTO or UserLoginDTO) picks the endpoint. Both overloads return the user
 * inside ObjectVo.
 */
package com.calroren.core.api;

import com.calroren.core.bean.request.BindPhoneDTO;
import com.calroren.core.bean.request.ReleaseDTO;
import com.calroren.core.bean.request.UserLoginDTO;
import com.calroren.core.bean.response.APIEmptyResponse;
import com.calroren.core.bean.response.ApiObjectResponse;
import com.calroren.core.bean.response.ObjectVo;
import com.calroren.core.bean.response.user.UserVO;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IBindApi {

    /**
     * 更改手机号
     */
    @POST("/api/v1.0.0/bind/change/new/getVerifyCode")
    Observable<APIEmptyResponse> sendSMS(@Query("phoneNo") String phoneNo);

    /**
     * 换绑手机号
     */
    @POST("/api/user/v2.0.0/change/tel")
    Observable<ApiObjectResponse<ObjectVo<UserVO>>> bind(@Body BindPhoneDTO bindPhoneDTO);

    /**
     * 绑定手机号
     */
    @POST("/api/user/v2.0.0/bind")
    Observable<ApiObjectResponse<ObjectVo<UserVO>>> bind(@Body UserLoginDTO phoneDTO);

    /**
     * Sends a ReleaseDTO body and gets back only the envelope.
     */
    @POST("/api/user/v2.0.0/release")
    Observable<APIEmptyResponse> release(@Body ReleaseDTO releaseDTO);
}
