/*
 * Declares a presenter that loads banner and activity lists, and the view it reports to, which
 * receives each list or a load-error signal and supplies an AutoDispose converter for
 * subscriptions.
 */
package com.calroren.jingxuan.module.first;

import com.calroren.core.bean.response.activity.ActivityVO;
import com.calroren.jingxuan.bean.Carouse.CarouseItemBean;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;

public interface IFirstPresenter {

    /**
     * The type parameter is the presenter type handed to setPresenter.
     */
    interface View<T>{

        void setPresenter(T presenter);

        <X> AutoDisposeConverter<X> bindAutoDispose();

        void onLoadDataError();

        void onLoadBannerData(List<CarouseItemBean> banners);

        void onLoadActivity(List<ActivityVO> activityVOList);
    }

    void loadBannerData();

    void loadActivity();
}
