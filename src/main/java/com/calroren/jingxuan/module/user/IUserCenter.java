/*
 * Presenter contract for the user center: four load calls whose results come back through the View
 * callbacks, with bindAutoDispose giving the presenter a converter that ends its subscriptions
 * with the view's scope.
 */
package com.calroren.jingxuan.module.user;

import com.calroren.core.bean.response.user.BabyReadInfoVO;
import com.calroren.core.bean.response.user.BabyVO;
import com.calroren.core.bean.response.user.VipInfoVO;
import com.calroren.core.module.MineItemVo;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;

public interface IUserCenter {

    void loadUserInfo();
    void loadReadTime();

    void loadBabyInfo();

    void loadMineItems();


    /**
     * The view receives results only through these callbacks; the presenter never touches widgets
     * directly.
     */
    interface View<T> {

        void setPresenter(T presenter);

        <X> AutoDisposeConverter<X> bindAutoDispose();

        void onLoadReadTime(BabyReadInfoVO readInfoVO);

        void onLoadVipInfo(VipInfoVO vipVO);

        void onLoadBabyInfo(BabyVO babyVO);

        void renderItems(List<MineItemVo> mineItems);
    }

}
