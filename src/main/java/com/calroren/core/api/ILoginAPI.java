/*
 * Declares Retrofit endpoints for login: requesting an SMS verify code for a phone number, logging
 * in with a UserLoginDTO, and a channel login with a ChannelLoginDTO. The two login calls return
 * the user in different shapes, one inside ObjectVo and one directly, so callers unwrap their
 * results differently.
 */
package com.calroren.core.api;

import com.calroren.core.bean.request.ChannelLoginDTO;
import com.calroren.core.bean.request.UserLoginDTO;
import com.calroren.core.bean.response.APIEmptyResponse;
import com.calroren.core.bean.response.ApiObjectResponse;
import com.calroren.core.bean.response.ObjectVo;
import com.calroren.core.bean.response.user.UserVO;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ILoginAPI {

    /**
     * 获取验证码
     *
     * @param phoneNo 手机号
     * @return 是否发送成功
     */
    @POST("/api/v1.0.0/login/getVerifyCode")
    Observable<APIEmptyResponse> getVerifyCode(@Query("phoneNo") String phoneNo);

    /**
     * 登录
     *
     * @param userDTO 用户入参DTO
     * @return 用户信息
     */
    @POST("/api/login/v2.0.0/user")
    Observable<ApiObjectResponse<ObjectVo<UserVO>>> login(@Body UserLoginDTO userDTO);

    /**
     * 登录
     *
     * @param userDTO 用户入参DTO
     * @return 用户信息
     */
    @POST("/api/v1.0.0/login/huawei")
    Observable<ApiObjectResponse<UserVO>> loginChannel(@Body ChannelLoginDTO userDTO);
}
