/*
 * Fetches the home activity list and banner list through Retrofit, running each request on the io
 * scheduler and delivering results on the main thread to the fragment. Each subscription goes
 * through the view's bindAutoDispose, so it ends when the fragment is destroyed. A response code
 * of 100000, compared ignoring case, counts as success.
 */
package com.calroren.jingxuan.module.first;

import com.calroren.core.api.IActivityApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;
import com.calroren.jingxuan.api.ICarouseConfigApi;
import com.calroren.jingxuan.bean.Carouse.CarouseItemBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FirstFragmentPresenter implements IFirstPresenter {

    private static final String TAG = "FirstFragmentPresenter";

    private IFirstPresenter.View<IFirstPresenter> view;

    public FirstFragmentPresenter(IFirstPresenter.View view) {
        this.view = view;
    }

    @Override
    public void loadActivity() {
        RetrofitFactory.getRetrofit()
                .create(IActivityApi.class)
                .getActivityList()
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())  // 子线程请求网络数据
                .observeOn(AndroidSchedulers.mainThread())  // 在主线程处理数据
                .as(view.bindAutoDispose())  // 自动释放订阅
                .subscribe(res -> {
                    // Any other activity response code reports onLoadDataError, as does a stream
                    // error, which is also logged.
                    if (res.getCode().equalsIgnoreCase("100000")) {
                        view.onLoadActivity(res.getData());
                    } else {
                        view.onLoadDataError();
                    }
                }, e -> {
                    view.onLoadDataError();
                    LogAction.print(e);
                });
    }


    @Override
    public void loadBannerData() {
        RetrofitFactory.getRetrofit()
                .create(ICarouseConfigApi.class)
                .getBannerV2List()
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())  // 子线程请求网络数据
                .observeOn(AndroidSchedulers.mainThread())  // 在主线程处理数据
                .as(view.bindAutoDispose())  // 自动释放订阅
                .subscribe(res -> {
                    // Unlike loadActivity, a non-success banner code is silently ignored and the
                    // banner keeps its previous data; only stream errors call onLoadDataError.
                    if (res.getCode().equalsIgnoreCase("100000")) {
                        List<CarouseItemBean> list = res.getData();
                        view.onLoadBannerData(list);
                    }
                }, e -> {
                    view.onLoadDataError();
                    LogAction.print(e);
                });
    }

}
