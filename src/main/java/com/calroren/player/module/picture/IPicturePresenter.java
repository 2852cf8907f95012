/*
 * Fetches a book's content and its view-log value through Retrofit services. Each request runs on
 * the IO scheduler, and its result is delivered on the Android main thread. Both streams are bound
 * to the view's auto-dispose converter, so each one ends with the view's lifecycle. Results reach
 * the view only through its IView callbacks, and the presenter keeps no state beyond the view
 * reference.
 */
package com.calroren.player.module.picture;

import com.calroren.core.api.IBookApi;
import com.calroren.core.api.IVideoLog;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.database.model.UserInfo;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class IPicturePresenter implements IPicture {

    private IView<IPicture> view;

    public IPicturePresenter(IView<IPicture> view) {
        this.view = view;
    }

    @Override
    public void loadBookContent(String bookId, boolean hasEmbrav) {
        Map map = new HashMap();
        // The boolean is sent as the string "true" or "false" under the key hasEmbrave.
        map.put("hasEmbrave", hasEmbrav + "");
        RetrofitFactory.getRetrofit()
                .create(IBookApi.class)
                .getBookContent(bookId, map)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    // Only code "100000" counts as success. Any other code reports failure, as
                    // does a network or parse error after printing its trace.
                    if (response.getCode().equalsIgnoreCase("100000")) {
                        view.onLoadBookContentSuccess(response.getData());
                    } else {
                        view.onLoadBookContentFailed();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    view.onLoadBookContentFailed();
                });
    }

    @Override
    public void loadBookViewLog(String bookId) {
        UserInfo currentUser = DatabaseHelper.getCurrentUser();
        // With no user, or a user who is not logged in, no request is made and the view gets no
        // callback at all.
        if (currentUser == null || !currentUser.isLogin()) {
            return;
        }
        RetrofitFactory.getRetrofit()
                .create(IVideoLog.class)
                .getPictureLog(bookId)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    // Any other code is dropped silently, and errors are only logged, so the view
                    // is never told that a view-log load failed.
                    if (response.getCode().equalsIgnoreCase("100000")) {
                        view.onLoadBookViewLog(response.getData());
                    }
                }, LogAction::print);
    }
}
