/*
 * Contract between the account page and its presenter: the page calls load, bind and release (type
 * 1 WeChat, 2 QQ), and the presenter reports back through View.
 */
package com.calroren.setting.module.account;

import com.calroren.core.bean.request.UserLoginDTO;
import com.uber.autodispose.AutoDisposeConverter;

public interface IAccount {

    void loadAccountInfo();

    void bindQQ(UserLoginDTO dto);

    void bindWX(UserLoginDTO dto);

    void release(int type);

    interface View<T> {

        void onLoadAccount();

        void onBindFailed();

        void setPresenter(T t);

        <X> AutoDisposeConverter<X> bindAutoDispose();
    }

}
