/*
 * Fetches the data for the featured home screen and hands it to an IJXPresenter.View. Each load
 * method builds a Retrofit service and sends one request, running it on the IO scheduler and
 * delivering on the Android main thread. The subscription is tied to the view's lifecycle through
 * bindAutoDispose. Only responses whose code equals "100000", ignoring case, reach the view, and
 * any stream error goes to onLoadDataError. The presenter starts no load by itself, so the view
 * decides the order in which the methods are called.
 */
package com.calroren.jingxuan.module.jx;

import android.annotation.SuppressLint;

import com.calroren.core.api.IBookApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.request.BookApiQueryDTO;
import com.calroren.core.bean.response.ApiResponse;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.constant.Constants;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;
import com.calroren.jingxuan.api.IBannerConfigApi;
import com.calroren.jingxuan.bean.banner.BannerItemBean;
import com.calroren.jingxuan.bean.freetime.FreeItemBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class JXFragmentPresenter implements IJXPresenter {

    private static final String TAG = "JXFragmentPresenter";

    private IJXPresenter.View<IJXPresenter> view;

    private List<BannerItemBean> bannerItemBeans = new ArrayList<>();

    private List<FreeItemBean> freeItemBeans = new ArrayList<>();

    private List<BookVO> bookDataOne = new ArrayList<>();

    private List<BookVO> bookDataTwo = new ArrayList<>();

    private List<BookVO> bookDataThree = new ArrayList<>();

    /**
     * The view must already be able to answer bindAutoDispose when a load runs, because every
     * request converts its stream through it.
     */
    public JXFragmentPresenter(IJXPresenter.View view) {
        this.view = view;
    }

    @Override
    public void loadBannerData() {
        IBannerConfigApi configApi = RetrofitFactory.getRetrofit().create(IBannerConfigApi.class);
        // subscribeOn places the request on an IO thread wherever it sits in the chain, while
        // observeOn switches the later callbacks to the main thread, so view methods may touch
        // widgets.
        configApi.getBannerList()
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.<ApiResponse<BannerItemBean>>bindAutoDispose())
                .subscribe(response -> {
                    // A response with any other code is dropped silently: neither onLoadBannerData
                    // nor onLoadDataError runs.
                    if (response.getCode().equalsIgnoreCase("100000")){
                        List<BannerItemBean> data = response.getData();
                        view.onLoadBannerData(data);
                    }
                }, e -> {
                    // Only this load also logs the throwable; the other loads just notify the
                    // view.
                    view.onLoadDataError();
                    LogAction.print(e);
                });
    }

    @Override
    public void loadFreeTimeData() {
        BookApiQueryDTO dto = new BookApiQueryDTO();
        // Requests page 1, with three items per page, of the restriction model.
        dto.setModel(Constants.BOOK_MODELS.RESTRICTION.getCode());
        dto.setPageNo(1);
        dto.setPageSize(3);
        IBookApi iBookApi = RetrofitFactory.getRetrofit().create(IBookApi.class);
        iBookApi.getBookList(dto)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.<ApiResponse<BookVO>>bindAutoDispose())
                .subscribe(response -> {
                    if(response !=null){
                        if(response.getCode().equalsIgnoreCase("100000")){
                            List<BookVO> data = response.getData();
                            // A null data list is skipped without an error callback, so the view
                            // is not updated.
                            if (data != null) {
                                view.onLoadFreeTimeData(data);
                            }
                        }
                    }
                }, e -> view.onLoadDataError());
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadClassificationOne() {
        BookApiQueryDTO dto = new BookApiQueryDTO();
        dto.setSeries(Constants.BOOK_SERIES.GOOD_HEALTH_HABITS.getCode());
        dto.setPageNo(1);
        // Six per page; the fragment's three-column grid shows that as two rows of three.
        dto.setPageSize(6);
        IBookApi iBookApi = RetrofitFactory.getRetrofit().create(IBookApi.class);
        iBookApi.getBookList(dto)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.<ApiResponse<BookVO>>bindAutoDispose())
                .subscribe(response -> {
                    if(response !=null){
                        if(response.getCode().equalsIgnoreCase("100000")){
                            List<BookVO> data = response.getData();
                            if (data != null) {
                                view.onLoadClassificationOne(data);
                            }
                        }
                    }
                }, e -> view.onLoadDataError());
    }

    @Override
    public void loadClassificationTwo() {
        // Delegates to loadClassificationThree, so it issues the enlightenment-series query and
        // its result arrives through onLoadClassificationThree, not onLoadClassificationTwo.
        loadClassificationThree();
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadClassificationThree() {
        BookApiQueryDTO dto = new BookApiQueryDTO();
        // Same page 1, size 6 request as the first classification, differing only in the series
        // code.
        dto.setSeries(Constants.BOOK_SERIES.ENLIGHTENMENT.getCode());
        dto.setPageNo(1);
        dto.setPageSize(6);
        IBookApi iBookApi = RetrofitFactory.getRetrofit().create(IBookApi.class);
        iBookApi.getBookList(dto)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.<ApiResponse<BookVO>>bindAutoDispose())
                .subscribe(response -> {
                    if(response !=null){
                        if(response.getCode().equalsIgnoreCase("100000")){
                            List<BookVO> data = response.getData();
                            if (data != null) {
                                view.onLoadClassificationThree(data);
                            }
                        }
                    }
                }, e -> view.onLoadDataError());
    }
}
