/*
 * Loads a baby profile from IBabyApi and saves edits one field at a time. loadBabyInfo caches the
 * returned BabyVO; saveBabyInfo compares each argument with that cache and sends a separate
 * request for each field that differs. Each success updates the cache, re-renders the view and
 * reports through onSaveBabyInfo, while avatar and nickname changes are also posted on the RxBus.
 * All calls run on io, deliver on the main thread and are bound to the view's lifecycle.
 */
package com.calroren.setting.module.baby;

import android.annotation.SuppressLint;

import com.calroren.core.api.IBabyApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.request.AvatarDTO;
import com.calroren.core.bean.response.user.BabyVO;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.RxBus;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BabyPresenter implements IBaby {
    private IBaby.View<IBaby> view;
    /**
     * Last profile from the server, used as the baseline for change detection; null until a load
     * succeeds, which makes every non-null field count as changed.
     */
    private BabyVO babyVO;

    public BabyPresenter(IBaby.View<IBaby> view) {
        this.view = view;
    }

    @Override
    public void loadBabyInfo() {
        RetrofitFactory.getRetrofit().create(IBabyApi.class)
                .loadBabyInfo()
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    // Code "100000" marks success; any other code sends the server message to the
                    // view as an error.
                    if (response.getCode().equalsIgnoreCase("100000")) {
                        babyVO = response.getData();
                        view.onLoadBabyInfo(response.getData());
                    } else {
                        view.onLoadBabyInfoError(response.getMsg());
                    }
                }, LogAction::print);
    }

    @Override
    @SuppressLint("CheckResult")
    public void saveBabyInfo(String avatar, String nick, int gender, String birthday) {
        // Counts requests started, not completed: it turns true as soon as a request is sent,
        // whatever its outcome.
        boolean isUpdate = false;//是否有更改过数据
        // avatar is non-null only after the user picked a new photo.
        if (avatar != null) {
            AvatarDTO avatarDTO = new AvatarDTO();
            avatarDTO.setAvatar(avatar);
            RetrofitFactory.getRetrofit().create(IBabyApi.class)
                    .updateAvatar(avatarDTO)
                    .compose(RxUtils.handleGlobalError())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(view.bindAutoDispose())
                    .subscribe(response -> {
                        if (response.getCode().equalsIgnoreCase("100000")) {
                            if (babyVO != null) {
                                // The response data is stored as the new avatar value.
                                babyVO.setAvatar(response.getData());
                                view.onLoadBabyInfo(babyVO);
                                // Other RxBus subscribers keyed by BabyVO's simple name receive
                                // the updated profile.
                                RxBus.getInstance().post(BabyVO.class.getSimpleName(), babyVO);
                            }
                            view.onSaveBabyInfo(true, "保存头像成功");
                        } else {
                            view.onLoadBabyInfoError(response.getMsg());
                        }
                    }, LogAction::print);
            isUpdate = true;
        }
        if (babyVO != null && babyVO.getNickName() != null) {
            // Case-insensitive, so "Tom" to "tom" sends nothing; a null nick never sends.
            if (!babyVO.getNickName().equalsIgnoreCase(nick) && nick != null) {
                upDateNickName(nick);
                isUpdate = true;
            }
        } else if (nick != null) {
            upDateNickName(nick);
            isUpdate = true;
        }
        // Same rule as nickname: a differing non-null birthday, or any non-null one when none is
        // cached.
        if (babyVO != null && babyVO.getBirthday() != null) {
            if (!babyVO.getBirthday().equalsIgnoreCase(birthday) && birthday != null) {
                upDateBirthday(birthday);
                isUpdate = true;
            }
        } else if (birthday != null) {
            upDateBirthday(birthday);
            isUpdate = true;
        }
        // With no cached profile the gender is always sent, even the default 0.
        if (babyVO == null) {
            upDateGender(gender);
            isUpdate = true;
        } else if (babyVO.getSex() != gender) {
            upDateGender(gender);
            isUpdate = true;
        }

        // Only when no request started does the view get the no-change message, which it knows by
        // its text.
        if (!isUpdate) {
            view.onSaveBabyInfo(isUpdate, "无修改内容");
        }
    }

    @SuppressLint("CheckResult")
    private void upDateGender(int gen) {
        RetrofitFactory.getRetrofit().create(IBabyApi.class)
                .updateGender(gen)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (response.getCode().equalsIgnoreCase("100000")) {
                        if (babyVO != null) {
                            babyVO.setSex(gen);
                            view.onLoadBabyInfo(babyVO);
                        }
                        view.onSaveBabyInfo(true, "保存性别成功");
                    } else {
                        view.onLoadBabyInfoError(response.getMsg());
                    }
                }, LogAction::print);
    }

    @SuppressLint("CheckResult")
    private void upDateBirthday(String birthday) {
        RetrofitFactory.getRetrofit().create(IBabyApi.class)
                .updateBirthday(birthday)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (response.getCode().equalsIgnoreCase("100000")) {
                        if (babyVO != null) {
                            babyVO.setBirthday(birthday);
                            view.onLoadBabyInfo(babyVO);
                        }
                        view.onSaveBabyInfo(true, "保存生日成功");
                    } else {
                        view.onLoadBabyInfoError(response.getMsg());
                    }
                }, LogAction::print);
    }

    @SuppressLint("CheckResult")
    private void upDateNickName(String nick) {
        RetrofitFactory.getRetrofit().create(IBabyApi.class)
                .updateNickName(nick)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    // Unlike birthday and gender, a nickname change is also posted on the RxBus.
                    if (response.getCode().equalsIgnoreCase("100000")) {
                        if (babyVO != null) {
                            babyVO.setNickName(nick);
                            view.onLoadBabyInfo(babyVO);
                            RxBus.getInstance().post(BabyVO.class.getSimpleName(), babyVO);
                        }
                        view.onSaveBabyInfo(true, "修改昵称成功");

                    } else {
                        view.onLoadBabyInfoError(response.getMsg());
                    }
                }, LogAction::print);
    }
}
