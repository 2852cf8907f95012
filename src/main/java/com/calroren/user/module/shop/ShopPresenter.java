/*
 * Presenter that sends four network requests through Retrofit service interfaces and hands each
 * accepted payload to the matching View callback. Each chain applies the global error handler
 * first and then the thread switches. All requests are scoped by the view's bindAutoDispose, so
 * the view it holds must be set before any load is called.
 */
package com.calroren.user.module.shop;

import com.calroren.core.api.IBabyApi;
import com.calroren.core.api.IProductAPI;
import com.calroren.core.api.IUser;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Each load runs the request on the io scheduler, delivers the result on the main thread and is
 * disposed with the view's lifecycle. Stream errors are logged via LogAction; the product and VIP
 * rights loads also report them to their failure callbacks.
 */
class ShopPresenter implements IShop {
    /**
     * The view that receives every result; it also supplies the disposal scope for each request.
     */
    private IShop.View<IShop> view;

    public ShopPresenter(IShop.View<IShop> view) {
        this.view = view;
    }

    @Override
    public void loadProductData() {
        RetrofitFactory.getRetrofit().create(IProductAPI.class)
                .getProductList()
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    // Only the response code 100000, compared ignoring case, counts as success;
                    // any other code is treated as a failure. The product list is taken from the
                    // object inside the response data.
                    if(response.getCode().equalsIgnoreCase("100000")){
                        view.onLoadProductData(response.getData().getObject());
                    }else{
                        view.onLoadProductDataFailed();
                    }
                }, throwable -> {
                    LogAction.print(throwable);
                    view.onLoadProductDataFailed();
                });
    }

    @Override
    public void loadUserData() {
        RetrofitFactory.getRetrofit().create(IUser.class)
                .getInfo()
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    // Unlike the product and rights loads, a non-matching code is dropped silently
                    // here, and errors are only logged. So onLoadUserData, and the baby-info
                    // request that follows from it, never run in that case.
                    if(response.getCode().equalsIgnoreCase("100000")){
                        view.onLoadUserData(response.getData().getObject());
                    }
                }, LogAction::print);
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
                    if(response.getCode().equalsIgnoreCase("100000")){
                        // The baby info is passed as the response data itself, not unwrapped from
                        // an inner object as the other loads do.
                        view.onloadBabyInfo(response.getData());
                    }
                }, LogAction::print);
    }

    @Override
    public void loadVipRights() {
        RetrofitFactory.getRetrofit().create(IProductAPI.class)
                .getVipRightList()
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if(response.getCode().equalsIgnoreCase("100000")){
                        // Other codes and stream errors both lead to onLoadVipRightDataFailed, so
                        // the view gets one callback either way.
                        view.onLoadVipRightData(response.getData().getObject());
                    }else{
                        view.onLoadVipRightDataFailed();
                    }
                }, throwable -> {
                    LogAction.print(throwable);
                    view.onLoadVipRightDataFailed();
                });
    }
}
