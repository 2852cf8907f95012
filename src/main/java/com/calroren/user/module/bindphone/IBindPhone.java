/*
 * Contract between the phone-binding presenter, which issues SMS and bind requests, and its view,
 * which receives each result through callbacks.
 */
package com.calroren.user.module.bindphone;

import com.uber.autodispose.AutoDisposeConverter;

public interface IBindPhone {

    void sendSMS(String phone);
    void bind(String phone,String code);

    interface View<T extends IBindPhone>{
        void onSuccess();
        void onFailed();
        void onSendFailed(String msg);
        void onSendSuccess();
        void setPresenter(T t);
        <X> AutoDisposeConverter<X> bindAutoDispose();
    }
}
