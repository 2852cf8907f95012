/*
 * Declares the Retrofit endpoints behind the VIP screens: products on sale, the rights list and
 * order creation. createOrder takes an untyped Object body, so its keys rest on the caller.
 */
package com.calroren.bookteller.apis.api;

import com.calroren.bookteller.apis.ApiObjectRes;
import com.calroren.bookteller.apis.ArrayVo;
import com.calroren.bookteller.vo.vipcenter.OrderVo;
import com.calroren.bookteller.vo.vipcenter.VipProductVo;
import com.calroren.bookteller.vo.vipcenter.VipRightsVo;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * VIP products, rights and orders.
 */
public interface IVip {
    /** body {payType, productId, payUrlType} */
    @POST("/api/order/v1.0.1/create")
    Observable<ApiObjectRes<OrderVo>> createOrder(@Body Object param);

    /**
     * A POST with no body, even though it only reads.
     */
    @POST("/api/product/v1.0.1/list")
    Observable<ApiObjectRes<ArrayVo<VipProductVo>>> vipList();

    @GET("/api/app/config/v1.0.1/vip")
    Observable<ApiObjectRes<ArrayVo<VipRightsVo>>> vipRights();
}
