/*
 * Sends SMS and bind requests through the IBindApi Retrofit service and reports each outcome to
 * the view. Requests run on the io scheduler, and results are delivered on the Android main
 * thread. Each subscription is tied to the view's lifecycle through its bindAutoDispose converter.
 */
package com.calroren.user.module.bindphone;

import android.util.Log;

import com.calroren.core.api.IBindApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.request.BindPhoneDTO;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BindPresenter implements IBindPhone {

    private IBindPhone.View<IBindPhone> view;

    public BindPresenter(IBindPhone.View<IBindPhone> view){
        this.view = view;
    }

    @Override
    public void sendSMS(String phone) {
        RetrofitFactory.getRetrofit().create(IBindApi.class)
                .sendSMS(phone)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    // Only this exact response code, compared ignoring case, leads to
                    // onSendSuccess; any other code forwards the server message to the view.
                    if (response.getCode().equalsIgnoreCase("100000")){
                        view.onSendSuccess();
                    }else {
                        view.onSendFailed(response.getMsg());
                    }
                },throwable -> {
                    // Transport errors send a fixed message, which the fragment shows as a toast
                    // before starting its shorter countdown.
                    view.onSendFailed("网络异常");
                    LogAction.print(throwable);
                });
    }

    @Override
    public void bind(String phone, String code) {
        BindPhoneDTO dto = new BindPhoneDTO();
        dto.setTel(phone);
        dto.setCode(code);
        Log.e("bind","bind----");

        RetrofitFactory.getRetrofit().create(IBindApi.class)
                .bind(dto)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    // A bind succeeds only when the code matches and data is non-null; every other
                    // response and any error calls the same onFailed.
                    if (response.getCode().equalsIgnoreCase("100000")){
                        if (response.getData() != null){
                            view.onSuccess();
                        }else {
                            view.onFailed();
                        }
                    }else {
                        view.onFailed();
                    }
                },throwable -> {
                    view.onFailed();
                    LogAction.print(throwable);
                });
    }
}
