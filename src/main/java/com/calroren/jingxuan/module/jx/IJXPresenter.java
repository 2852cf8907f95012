/*
 * Contract between a home screen and its data loader. The presenter side starts five loads. The
 * View side receives each result list, a shared error callback, a lifecycle-bound stream converter
 * and its presenter.
 */
package com.calroren.jingxuan.module.jx;

import com.calroren.core.bean.response.book.BookVO;
import com.calroren.jingxuan.bean.banner.BannerItemBean;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;

public interface IJXPresenter {

    void loadBannerData();

    void loadFreeTimeData();

    void loadClassificationOne();

    void loadClassificationTwo();

    void loadClassificationThree();

    interface View<T> {

        void onLoadBannerData(List<BannerItemBean> bannerData);

        void onLoadFreeTimeData(List<BookVO> freeTimeData);

        void onLoadClassificationOne(List<BookVO> listOne);

        void onLoadClassificationTwo(List<BookVO> listTwo);

        void onLoadClassificationThree(List<BookVO> listThree);

        /**
         * Takes no argument, so every failing load reports the same way.
         */
        void onLoadDataError();

        <X> AutoDisposeConverter<X> bindAutoDispose();

        void setPresenter(T presenter);

    }
    
    
}
