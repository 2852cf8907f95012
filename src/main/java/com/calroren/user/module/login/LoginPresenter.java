/*
 * Turns the login screen's requests into API calls and local updates and answers through the
 * ILogin.View given at construction. Each network call runs on the io scheduler, returns on the
 * main thread and is disposed with the view's lifetime, and a response code of "100000" counts as
 * success. A successful login records analytics sign-in. A bound user is then saved, given a push
 * alias and reported as logged in; otherwise the view is asked to bind a phone, and that outcome
 * later arrives through bindResult.
 */
package com.calroren.user.module.login;

import android.util.Log;

import com.calroren.core.BaseApplication;
import com.calroren.core.api.ILoginAPI;
import com.calroren.core.api.IUser;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.request.UserLoginDTO;
import com.calroren.core.bean.response.user.UserVO;
import com.calroren.core.constant.LoginTypeEnum;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.database.dao.UserInfoDao;
import com.calroren.core.database.model.UserInfo;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;
import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDAccount;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter implements ILogin {

    private ILogin.View<ILogin> view;

    public LoginPresenter(View<ILogin> view) {
        this.view = view;
    }

    @Override
    public void bindResult(boolean success) {
        // After a successful bind, the profile is fetched, and the view is told of success before
        // the returned user is stored.
        if (success) {

            RetrofitFactory
                    .getRetrofit()
                    .create(IUser.class)
                    .getInfo()
                    .compose(RxUtils.handleGlobalError())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(view.bindAutoDispose())
                    .subscribe(response -> {
                        view.onLoginSuccess();
                        UserInfoDao.saveUserInfo(response.getData().getObject(), true);
                    });

        } else {
            // A failed bind reports login failure, which closes LoginFragment's activity, and
            // signs the analytics profile out.
            view.onLoginFailed();
            MobclickAgent.onProfileSignOff();
        }
    }

    @Override
    public void sendSMS(String phone) {
        RetrofitFactory
                .getRetrofit()
                .create(ILoginAPI.class)
                .getVerifyCode(phone)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (response.getCode().equalsIgnoreCase("100000")) {
                        view.onSendSMSSuccess();
                    } else {
                        view.onSendSMSFailed(response.getMsg());
                    }
                }, throwable -> {
                    // Transport errors show a fixed network-error message, which starts the
                    // shorter retry countdown in LoginFragment.
                    view.onSendSMSFailed("网络错误");
                    LogAction.print(throwable);
                })
        ;
    }

    @Override
    public void login(LoginTypeEnum type, UserLoginDTO dto) {
        // The enum's type value is written into the DTO, so callers need not set it; dto must not
        // be null.
        dto.setType(type.getType());
        RetrofitFactory
                .getRetrofit()
                .create(ILoginAPI.class)
                .login(dto)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (response.getCode().equalsIgnoreCase("100000")) {
                        // With a success code but no data, no view callback runs.
                        if (response.getData() != null) {
                            UserVO userVO = response.getData().getObject();
                            MobclickAgent.onProfileSignIn(type.getDesc(), userVO.getId());
                            TCAgent.onLogin(userVO.getId(), TDAccount.AccountType.REGISTERED, userVO.getId());
                            // Only a bound account is stored and completes login; an unbound one
                            // is sent to phone binding, and bindResult finishes the flow later.
                            if (userVO.isBind()) {
                                UserInfoDao.saveUserInfo(userVO, true);
                                PushAgent pushAgent = PushAgent.getInstance(BaseApplication.AppContext);
                                // Registers the user id as a push alias of type userId; the
                                // outcome is only logged and does not hold back onLoginSuccess.
                                pushAgent.addAlias(userVO.getId(), "userId", (isSuccess, message) -> {
                                    //isSuccess 是否成功
                                    Log.e("Vinsen", "add Alias : " + isSuccess + "     : " + message);
                                });
                                view.onLoginSuccess();
                            } else {
                                view.goBindPhone();
                            }
                        }
                    } else {
                        view.onLoginFailed();
                    }
                }, throwable -> {
                    view.onLoginFailed();
                    LogAction.print(throwable);
                });


    }

    @Override
    public void logout(String userId) {
        // Takes only the first emission of the matching users; each one gets its login flag
        // cleared in its own transaction, and an empty result is reported through onLoginFailed.
        DatabaseHelper.DBInstance().where(UserInfo.class).equalTo("userId", userId).findAll().asFlowable().take(1).as(view.bindAutoDispose()).subscribe((results) -> {
            if (results != null && results.size() > 0) {

                for (UserInfo info : results) {

                    info.getRealm().executeTransaction(realm1 -> info.setLogin(false));
                }
                view.onLogout();
            } else {
                view.onLoginFailed();
            }
        });
    }
}
