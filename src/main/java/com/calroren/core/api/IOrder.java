/*
 * Declares Retrofit endpoints for creating orders and listing trade history. create is overloaded,
 * so passing a ChannelOrderDTO or an OrderDTO picks between two endpoints, and both return an
 * Order inside the envelope.
 */
package com.calroren.core.api;

import com.calroren.core.bean.request.ChannelOrderDTO;
import com.calroren.core.bean.request.OrderDTO;
import com.calroren.core.bean.response.ApiObjectResponse;
import com.calroren.core.bean.response.ArrayVo;
import com.calroren.core.bean.response.order.Order;
import com.calroren.core.module.bean.history.TradeHistoryVo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * orderList takes a plain map as its body, so its key names are not checked at compile time.
 */
public interface IOrder {
    /**
     * 创建订单
     */
    @POST("/api/v1.0.0/order/create")
    Observable<ApiObjectResponse<Order>> create(@Body ChannelOrderDTO orderDetailDto);

    /**
     * 创建订单
     */
    @POST("/api/order/v1.0.1/create")
    Observable<ApiObjectResponse<Order>> create(@Body OrderDTO orderDetailDto);

    /**
     * 交易记录
     */
    @POST("/api/order/v1.0.0/list")
    Observable<ApiObjectResponse<ArrayVo<TradeHistoryVo>>> orderList(@Body Map<String, Object> map);
}
