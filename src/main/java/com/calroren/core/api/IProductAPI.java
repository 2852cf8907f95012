/*
 * Declares Retrofit endpoints for membership products: one product's detail by numeric id, the
 * product list, and the list of VIP rights.
 */
package com.calroren.core.api;

import com.calroren.core.bean.response.ApiObjectResponse;
import com.calroren.core.bean.response.ArrayVo;
import com.calroren.core.bean.response.user.ProductVO;
import com.calroren.core.bean.response.user.VipRightVo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IProductAPI {

    /**
     * 提供给详情页面展示 商品的详细
     *
     * @param id id
     */
    @POST("/api/v1.0.0/product/detail/{id}")
    Observable<ApiObjectResponse<ProductVO>> getDetail(@Path("id") long id);

    /**
     * 展示会员常见产品列表
     */
    @POST("/api/product/v1.0.1/list")
    Observable<ApiObjectResponse<ArrayVo<ProductVO>>> getProductList();

    /**
     * Reads the VIP rights with a GET on the app config path, unlike the product calls, which use
     * POST.
     */
    @GET("/api/app/config/v1.0.1/vip")
    Observable<ApiObjectResponse<ArrayVo<VipRightVo>>> getVipRightList();
}
