/*
 * Contract between the login screen and its presenter: the outer methods are requests the screen
 * sends, and View holds the callbacks the presenter answers with, plus a converter that ties its
 * subscriptions to the screen's lifetime.
 */
package com.calroren.user.module.login;

import com.calroren.core.bean.request.UserLoginDTO;
import com.calroren.core.constant.LoginTypeEnum;
import com.uber.autodispose.AutoDisposeConverter;

public interface ILogin {

    void login(LoginTypeEnum type, UserLoginDTO dto);

    void sendSMS(String phone);

    void bindResult(boolean success);

    void logout(String userId);

    interface View<T> {
        void setPresenter(T presenter);

        void goBindPhone();

        void onLoginSuccess();

        void onLoginFailed();

        void onLogout();

        void onLogoutFailed();

        void onSendSMSSuccess();

        void onSendSMSFailed(String msg);

        <X> AutoDisposeConverter<X> bindAutoDispose();
    }
}
