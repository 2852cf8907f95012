/*
 * Drives a category search screen through three requests that share one paging state. getCates
 * loads the category tags, getContent loads the first page of results for the view's current
 * filters, and getMoreContent loads the page after the last one the server reported. The page
 * number is read from the server's PageVo reply, so getContent must succeed before getMoreContent
 * can continue from it. Network failures on these calls are only logged, while codes other than
 * "100000" are passed to showError.
 */
package com.calroren.core.app.presenter;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.calroren.core.api.IBookApi;
import com.calroren.core.app.base.BasePresenter;
import com.calroren.core.app.contract.CateSearchContract;
import com.calroren.core.bean.response.ApiObjectResponse;
import com.calroren.core.module.bean.PageVo;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class CateSearchPresenter extends BasePresenter<CateSearchContract.View> implements CateSearchContract.Presenter {
    /**
     * Page size sent with both content requests, so every page asks for 60 items.
     */
    private int pageSize = 60;
    /**
     * Last page number returned by the server. It stays 0 until a content call succeeds, so a
     * getMoreContent before that requests page 1.
     */
    private int curentpage;
    private static final String TAG = CateSearchPresenter.class.getSimpleName();
    public CateSearchPresenter(CateSearchContract.View view, AppCompatActivity activity) {
        super(view, activity);
    }

    @Override
    public void getCates() {
        retrofit.create(IBookApi.class)
                .getCateTags()
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(response -> {
                    if (response!=null){
                        if (response.getCode().equalsIgnoreCase("100000")){
                            mView.renderCate(response.getData());
                        } else {
                            mView.showError(response.getMsg());
                        }
                    }
                }, e -> Log.e(TAG, e.getMessage()));
    }

    @Override
    public void getContent() {
        Map<String,Object> params = new HashMap<>();
        params.put("pageNo",1);
        params.put("pageSize",pageSize);
        // The view's filters are serialized into one JSON string under "map" rather than sent as
        // separate parameters.
        params.put("map",new Gson().toJson(mView.getCateParams()));
        retrofit.create(IBookApi.class)
                .cateSearch(params)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe((Consumer<ApiObjectResponse>) response -> {
                    if (response!=null){
                        if (response.getCode().equalsIgnoreCase("100000")){
                            // The page is read back from the reply instead of being set to 1, and
                            // getData must be a PageVo or the cast throws.
                            curentpage = ((PageVo) response.getData()).getPageNum();
                            mView.renderContent(((PageVo) response.getData()).getList());
                        } else {
                            mView.showError(response.getMsg());
                        }
                    }
                }, (Consumer<Throwable>) e -> Log.e(TAG, e.getMessage()));
    }

    @Override
    public void getMoreContent() {
        Map<String,Object> params = new HashMap<>();
        // Example: after the server reports pageNum 3, this asks for page 4 with 60 items.
        params.put("pageNo",curentpage + 1);
        params.put("pageSize",pageSize);
        params.put("map",new Gson().toJson(mView.getCateParams()));
        retrofit.create(IBookApi.class)
                .cateSearch(params)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe((Consumer<ApiObjectResponse>) response -> {
                    if (response!=null){
                        if (response.getCode().equalsIgnoreCase("100000")){
                            // A reply with another code leaves curentpage unchanged, so the next
                            // call asks for the same page again.
                            curentpage = ((PageVo) response.getData()).getPageNum();
                            mView.renderMoreContent(((PageVo) response.getData()).getList());
                        } else {
                            mView.showError(response.getMsg());
                        }
                    }
                }, (Consumer<Throwable>) e -> Log.e(TAG, e.getMessage()));
    }
}
