/*
 * Loads the user's reading history in pages of 30 through the IUser API. getHistory fetches page 1
 * and passes it to renderHistoryList. loadMoreHistory fetches the page held in pageNo and passes
 * it to the view's loadMoreHistory. Both rely on the shared pageNo counter, which only changes on
 * a "100000" reply. Other codes go to showError, and network errors are only logged.
 */
package com.calroren.core.app.presenter;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.calroren.core.api.IUser;
import com.calroren.core.app.base.BasePresenter;
import com.calroren.core.app.contract.HistoryContract;
import com.calroren.core.bean.response.ApiObjectResponse;
import com.calroren.core.bean.response.ArrayVo;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * HISTORY PRESENTER
 */
public class HistoryPresenter extends BasePresenter<HistoryContract.View> implements HistoryContract.Presenter {
    private static final String TAG = HistoryPresenter.class.getSimpleName();
    /**
     * Next page for loadMoreHistory. Because it starts at 2, a load-more before getHistory
     * succeeds skips page 1.
     */
    private int pageNo = 2;
    public HistoryPresenter(HistoryContract.View view, AppCompatActivity activity) {
        super(view, activity);
    }

    /*获取历史记录*/
    @Override
    public void getHistory() {
        // Page 1 with 30 items. pageNo is reset to 2 once it loads, so a later load-more
        // asks for page 2.
        Map<String,Object> params = new HashMap<>();
        params.put("pageNo",1);
        params.put("pageSize",30);
        retrofit.create(IUser.class)
                .readHistory(params)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe((Consumer<ApiObjectResponse>) response -> {
                    if (response!=null){
                        if (response.getCode().equalsIgnoreCase("100000")){
                            pageNo = 2;
                            // The data is cast to ArrayVo, so the reply's payload must be that
                            // type or the cast throws.
                            mView.renderHistoryList(((ArrayVo) response.getData()).getObject());
                        } else {
                            mView.showError(response.getMsg());
                        }
                    }
                }, (Consumer<Throwable>) e -> Log.e(TAG, e.getMessage()));
    }

    @Override
    public void loadMoreHistory() {
        Map<String,Object> params = new HashMap<>();
        // Example: after getHistory and two accepted load-mores, pageNo is 4 and this asks for
        // items 91 to 120.
        params.put("pageNo",pageNo);
        params.put("pageSize",30);
        retrofit.create(IUser.class)
                .readHistory(params)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe((Consumer<ApiObjectResponse>) response -> {
                    if (response!=null){
                        if (response.getCode().equalsIgnoreCase("100000")){
                            // pageNo is incremented only on an accepted reply, so a rejected or
                            // failed request is retried with the same page number.
                            pageNo++;
                            mView.loadMoreHistory(((ArrayVo) response.getData()).getObject());
                        } else {
                            mView.showError(response.getMsg());
                        }
                    }
                }, (Consumer<Throwable>) e -> Log.e(TAG, e.getMessage()));
    }
}
