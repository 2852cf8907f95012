/*
 * Implements the user-center presenter with four network loads of one shape: build a Retrofit
 * service, apply the global error handler, run on the io scheduler, deliver on the main thread and
 * bind to the view's lifecycle. Each handler acts only when the response code equals "100000",
 * ignoring case, and hands the payload to one View callback; other codes are dropped, and errors
 * go to LogAction.print. loadUserInfo also saves the fetched user into the local store, which the
 * fragment's Realm subscription observes.
 */
package com.calroren.jingxuan.module.user;

import com.calroren.core.api.IBabyApi;
import com.calroren.core.api.IUser;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.database.dao.UserInfoDao;
import com.calroren.core.module.MineItemVo;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class UserCenterPresenter implements IUserCenter {

    /**
     * Only the View callbacks and bindAutoDispose are used, so any view implementation can drive
     * this presenter.
     */
    private IUserCenter.View<IUserCenter> view;

    public UserCenterPresenter(View<IUserCenter> view) {
        this.view = view;
    }


    @Override
    public void loadMineItems() {
        RetrofitFactory.getRetrofit()
                .create(IUser.class)
                .mineItems()
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(
                        response -> {
                            // Only type 1 entries reach the view, e.g. types [1, 2, 1] yield the
                            // first and third entries in their original order.
                            if (response.getCode().equalsIgnoreCase("100000")) {
                                List<MineItemVo> mineItems = response.getData().getObject();
                                List<MineItemVo> items = new ArrayList<>();
                                for (MineItemVo v :
                                        mineItems) {
                                    if (v.getType() == 1) {
                                        items.add(v);
                                    }
                                }
                                view.renderItems(items);
                            }
                        },
                        LogAction::print
                );
    }

    @Override
    public void loadUserInfo() {
        RetrofitFactory.getRetrofit().create(IUser.class)
                .getInfo()
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(
                        response -> {
                            if (response.getCode().equalsIgnoreCase("100000")) {
                                // The user is saved before VIP info is reported; a null VIP info
                                // makes the fragment show 未开通.
                                UserInfoDao.saveUserInfo(response.getData().getObject(), true);
                                view.onLoadVipInfo(response.getData().getObject().getVipInfo());
                            }
                        },
                        LogAction::print
                );
    }

    @Override
    public void loadReadTime() {
        RetrofitFactory.getRetrofit().create(IBabyApi.class)
                .loadBabyReadInfo()
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(
                        response -> {
                            if (response.getCode().equalsIgnoreCase("100000")) {
                                // The unwrapped read statistics go to onLoadReadTime, which
                                // ignores null.
                                view.onLoadReadTime(response.getData().getObject());
                            }
                        },
                        LogAction::print
                );
    }

    @Override
    public void loadBabyInfo() {
        RetrofitFactory.getRetrofit()
                .create(IBabyApi.class)
                .loadBabyInfo()
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(
                        response -> {
                            if (response.getCode().equalsIgnoreCase("100000")) {
                                // Here the whole data payload is passed, not getObject() as in the
                                // other loads.
                                view.onLoadBabyInfo(response.getData());
                            }
                        },
                        LogAction::print
                );

    }
}
