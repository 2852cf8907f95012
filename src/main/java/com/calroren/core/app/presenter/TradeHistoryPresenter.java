/*
 * Loads one page of order history at a time, ten orders per page, with the page number chosen by
 * the caller. The presenter keeps no paging state, so the view tracks which page to ask for next.
 * A "100000" reply with non-null data is passed to renderView, other codes go to showError, and
 * network errors are only logged.
 */
package com.calroren.core.app.presenter;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.calroren.core.api.IOrder;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.app.base.BasePresenter;
import com.calroren.core.app.contract.TradeHistoryContract;
import com.calroren.core.bean.response.ApiObjectResponse;
import com.calroren.core.bean.response.ArrayVo;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class TradeHistoryPresenter extends BasePresenter<TradeHistoryContract.View> implements TradeHistoryContract.Presenter {
    private static final String TAG = TradeHistoryPresenter.class.getSimpleName();
    public TradeHistoryPresenter(TradeHistoryContract.View view, AppCompatActivity activity) {
        super(view, activity);
    }

    @Override
    public void getData(int pageNo) {
        Map<String,Object> params = new HashMap<>();
        params.put("pageNo",pageNo);
        // The page size is fixed here, so any page arithmetic in the caller has to assume ten
        // items per page.
        params.put("pageSize",10);
        RetrofitFactory.getRetrofit()
                .create(IOrder.class)
                .orderList(params)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe((Consumer<ApiObjectResponse>) response -> {
                    if(response!=null){
                        if (response.getCode().equalsIgnoreCase("100000")){
                            if (response.getData()!=null&&((ArrayVo) response.getData()).getObject()!=null){
                                // The first argument is pageNo > 1. Page 1 gives false and page 2
                                // or later gives true, so renderView learns whether this page
                                // comes after the first.
                                mView.renderView(pageNo>1,((ArrayVo) response.getData()).getObject());
                            }
                        } else {
                            mView.showError(response.getMsg());
                        }
                    }
                }, (Consumer<Throwable>) e -> Log.e(TAG, e.getMessage()));
    }
}
