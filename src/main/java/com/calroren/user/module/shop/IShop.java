/*
 * Contract between the shop screen and its presenter: the presenter side offers four load
 * requests, and each result comes back through a matching View callback. Products and VIP rights
 * also have failure callbacks.
 */
package com.calroren.user.module.shop;

import com.calroren.core.bean.response.user.BabyVO;
import com.calroren.core.bean.response.user.ProductVO;
import com.calroren.core.bean.response.user.UserVO;
import com.calroren.core.bean.response.user.VipRightVo;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;

public interface IShop {
    /**
     * T is the presenter type that setPresenter accepts; bindAutoDispose supplies the converter
     * the presenter uses to tie its requests to the view's lifecycle.
     */
    interface View<T> {

        /**
         * 产品列表
         * @param vipList
         */
        void onLoadProductData(List<ProductVO> vipList);

        void onLoadProductDataFailed();

        /**
         * 创建实例
         * @param presenter
         */
        void setPresenter(T presenter);

        /**
         * bind
         */
        <T> AutoDisposeConverter<T> bindAutoDispose();


        void onLoadUserData(UserVO data);

        void onLoadVipRightData(List<VipRightVo> data);

        void onLoadVipRightDataFailed();

        void onloadBabyInfo(BabyVO data);
    }

    void loadVipRights();

    void loadProductData();

    void loadUserData();

    void loadBabyInfo();

}
