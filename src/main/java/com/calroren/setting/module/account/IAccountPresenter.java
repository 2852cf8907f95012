/*
 * Sends account requests through Retrofit on the io scheduler and handles replies on the main
 * thread, with each stream ended by the view's bindAutoDispose converter. Each request first
 * passes through RxUtils.handleGlobalError. A response code of "100000" counts as success. After a
 * successful bind or release, loadAccountInfo fetches the user again and passes it to
 * UserInfoDao.saveUserInfo. Stream errors go to LogAction.print.
 */
package com.calroren.setting.module.account;

import com.calroren.core.api.IBindApi;
import com.calroren.core.api.IUser;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.request.ReleaseDTO;
import com.calroren.core.bean.request.UserLoginDTO;
import com.calroren.core.database.dao.UserInfoDao;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IAccountPresenter implements IAccount {

    /**
     * Used both to scope each request's lifetime and to report bind failures.
     */
    private View<IAccount> view;

    public IAccountPresenter(View<IAccount> view) {
        this.view = view;
    }

    @Override
    public void loadAccountInfo() {
        RetrofitFactory.getRetrofit().create(IUser.class)
                .getInfo()
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose()).subscribe((response) -> {
            // Other codes are ignored here, so the page keeps its current data.
            if (response.getCode().equalsIgnoreCase("100000")) {
                UserInfoDao.saveUserInfo(response.getData().getObject(), true);
            }
        }, LogAction::print);
    }

    @Override
    public void bindQQ(UserLoginDTO dto) {
        RetrofitFactory.getRetrofit().create(IBindApi.class)
                .bind(dto)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose()).subscribe((response) -> {
            if (response.getCode().equalsIgnoreCase("100000")) {
                // A successful bind reloads the user info, and the page updates from the saved
                // row.
                loadAccountInfo();
            } else {
                // Any code other than "100000" is shown to the user as a bind failure.
                view.onBindFailed();
            }
        }, LogAction::print);
    }

    @Override
    public void bindWX(UserLoginDTO dto) {
        RetrofitFactory.getRetrofit().create(IBindApi.class)
                .bind(dto)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose()).subscribe((response) -> {
            if (response.getCode().equalsIgnoreCase("100000"))
                loadAccountInfo();
            else
                view.onBindFailed();
        }, LogAction::print);
    }

    @Override
    public void release(int type) {
        ReleaseDTO dto = new ReleaseDTO();
        // Type comes from the caller: 1 releases WeChat and 2 releases QQ.
        dto.setType(type);
        RetrofitFactory.getRetrofit().create(IBindApi.class)
                .release(dto)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose()).subscribe((response) -> {
            // A release that returns another code triggers neither a reload nor a view callback.
            if (response.getCode().equalsIgnoreCase("100000"))
                loadAccountInfo();
        }, LogAction::print);
    }
}
