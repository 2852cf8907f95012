/*
 * Contract between the baby-profile presenter and its view: load and save calls one way, result,
 * error and lifecycle-binding callbacks back.
 */
package com.calroren.setting.module.baby;

import com.calroren.core.bean.response.user.BabyVO;
import com.uber.autodispose.AutoDisposeConverter;

public interface IBaby {
    void loadBabyInfo();

    void saveBabyInfo(String avatar, String nick, int gender, String birthday);

    interface View<T> {
        void onLoadBabyInfo(BabyVO vo);

        void onLoadBabyInfoError(String msg);

        void setPresenter(T presenter);

        <X> AutoDisposeConverter<X> bindAutoDispose();

        void onSaveBabyInfo(boolean b, String msg);
    }
}
