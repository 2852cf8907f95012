/*
 * Loads the content list for one English level chosen by the view, thirty items per page. loadData
 * fetches the first page and getMoreContent fetches the next one. Both send the level id from
 * mView.getEnLevel() and both pass results to the same render method. The shared page counter only
 * changes when the response code equals "100000". Errors go to LogAction.print, and the view gets
 * no error call.
 */
package com.calroren.core.app.presenter;

import androidx.appcompat.app.AppCompatActivity;

import com.calroren.core.api.IBookApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.app.base.BasePresenter;
import com.calroren.core.app.contract.EnContentContract;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class EnLevelContentPresenter extends BasePresenter<EnContentContract.View> implements EnContentContract.Presenter {
    /**
     * Next page for getMoreContent. It starts at 1, so a load-more before any loadData succeeds
     * requests page 1 again.
     */
    private int page = 1;
    private int pageSize = 30;
    public EnLevelContentPresenter(EnContentContract.View view, AppCompatActivity activity) {
        super(view, activity);
    }

    @Override
    public void loadData() {
        // Always requests page 1; on success page is reset to 2, so the next load-more asks for
        // page 2.
        Map<String, Object> map = new HashMap<>();
        map.put("level", mView.getEnLevel().getId());
        map.put("pageNo", 1);
        map.put("pageSize", pageSize);
        RetrofitFactory.getRetrofit().create(IBookApi.class)
                .enLevelContentList(map)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(response -> {
                    if (response != null) {
                        // The code is compared case-sensitively here. Any other code is dropped
                        // silently, with no showError.
                        if (response.getCode().equals("100000")) {
                            mView.render(response.getData().getObject());
                            page = 2;
                        }
                    }
                }, LogAction::print);
    }

    @Override
    public void getMoreContent() {
        Map<String, Object> map = new HashMap<>();
        map.put("level", mView.getEnLevel().getId());
        map.put("pageNo", page);
        map.put("pageSize", pageSize);
        RetrofitFactory.getRetrofit().create(IBookApi.class)
                .enLevelContentList(map)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(response -> {
                    if (response != null) {
                        if (response.getCode().equals("100000")) {
                            mView.render(response.getData().getObject());
                            // The counter advances only after rendering, so a failed or rejected
                            // request leaves page unchanged and the next call asks for the same
                            // page.
                            page++;
                        }
                    }
                }, LogAction::print);
    }
}
