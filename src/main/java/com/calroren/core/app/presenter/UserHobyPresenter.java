/*
 * Loads the tag list from the baby API and saves the user's chosen tags, handing each result back
 * to the view. Both calls run the request on the IO scheduler, deliver on the main thread, and are
 * tied to the view's lifecycle through bindAutoDispose. Only a response code of "100000" reaches
 * the view; with any other code the view is not called, and stream errors go to LogAction.print.
 */
package com.calroren.core.app.presenter;

import androidx.appcompat.app.AppCompatActivity;

import com.calroren.core.api.IBabyApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.app.base.BasePresenter;
import com.calroren.core.app.contract.UserHobyContract;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class UserHobyPresenter extends BasePresenter<UserHobyContract.View> implements UserHobyContract.Presenter {
    public UserHobyPresenter(UserHobyContract.View view, AppCompatActivity activity) {
        super(view, activity);
    }

    @Override
    public void getTags() {
        RetrofitFactory.getRetrofit()
                .create(IBabyApi.class)
                .tags()
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(response -> {
                    if (response.getCode().equals("100000")) {
                        mView.renderTags(response.getData().getObject());
                    }
                }, LogAction::print);

    }

    @Override
    public void updateTags() {
        Map<String, Object> map = new HashMap<>();
        // The view's current selection is sent as the value of the single key abilityTags.
        map.put("abilityTags", mView.getTags());
        RetrofitFactory.getRetrofit()
                .create(IBabyApi.class)
                .update(map)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(response -> {
                    if (response.getCode().equals("100000")) {
                        // next is called only after the update succeeds, so on failure the view
                        // stays where it is.
                        mView.next();
                    }
                }, LogAction::print);

    }
}
