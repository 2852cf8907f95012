/*
 * Fetches the series-6 book list through Retrofit on an IO thread and handles the result on the
 * main thread. Each non-empty page is appended to dataList, and a copy of the whole list is then
 * handed to the view. doRefresh clears dataList and resets pageNo before loading, while
 * doLoadMoreData loads without clearing. An empty page reports no more data, and a non-success
 * code or an error reports a network failure; both paths hide the loading state first.
 */
package com.calroren.series.module.qxgl;

import android.annotation.SuppressLint;

import com.calroren.core.api.IBookApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.request.BookApiQueryDTO;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class QXGLPresenter implements IQXGL.Presenter {
    private static final String TAG = "CommSeriesPresenter";
    private IQXGL.View view;
    /**
     * Results accumulated across pages: doSetAdapter appends to it and doRefresh clears it.
     */
    private List<BookVO> dataList = new ArrayList<>();
    /**
     * The next page to request. It starts at 1 and advances only after a page that is both
     * successful and non-empty.
     */
    private int pageNo = 1;

    private String categoryID = "1";

    public QXGLPresenter(IQXGL.View view) {
        this.view = view;
    }

    @SuppressLint("CheckResult")
    @Override
    public void doLoadData(String... orderby) {
        BookApiQueryDTO bookApiQueryDTO = new BookApiQueryDTO();
        //每页显示数量
        bookApiQueryDTO.setPageSize(1000);
        //页数
        bookApiQueryDTO.setPageNo(pageNo);
        //专题系列
        bookApiQueryDTO.setSeries(6);
        RetrofitFactory.getRetrofit().create(IBookApi.class)
                .getBookList(bookApiQueryDTO)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    // Success means a non-null response whose code equals 100000, ignoring case.
                    // Any other response goes to the network-error path, as does a thrown error.
                    if (response != null && response.getCode().equalsIgnoreCase("100000")) {
                        List<BookVO> bookVOList = response.getData();
                        if (bookVOList != null && bookVOList.size() > 0) {
                            doSetAdapter(bookVOList);
                            // A new list is passed, so later appends to dataList do not change
                            // what the view already holds. pageNo is advanced only after the view
                            // has been updated.
                            view.onSetAdapter(new ArrayList<>(dataList));
                            pageNo++;
                        } else {
                            doShowNoMore();
                        }
                    } else {
                        doShowNetError();
                    }
                }, throwable -> {
                    doShowNetError();
                    LogAction.print(throwable);
                });
    }


    @Override
    public void doLoadMoreData() {
        // Unlike doRefresh, this keeps dataList and pageNo, so the next page is appended after the
        // existing results.
        doLoadData(categoryID);
    }

    @Override
    public void doSetAdapter(List<BookVO> vos) {
        dataList.addAll(vos);
        view.onHideLoading();
    }

    @Override
    public void doRefresh() {
        // Clearing the list and resetting to page 1 before loading makes the next response replace
        // the list instead of extending it.
        if(dataList.size() != 0) dataList.clear();
        pageNo = 1;
        view.onShowLoading();
        doLoadData(categoryID);
    }

    @Override
    public void doShowNetError() {
        view.onHideLoading();
        view.onShowNetError();
    }

    @Override
    public void doShowNoMore() {
        view.onHideLoading();
        view.onShowNoMore();
    }
}
