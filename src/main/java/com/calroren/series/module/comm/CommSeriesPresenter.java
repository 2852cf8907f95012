/*
 * Loads one topic's details from the activity API and passes them to the view. doLoadData runs the
 * request on an IO thread and delivers the result on the main thread. On the success code it calls
 * onLoadActivityInfo, and then onSetAdapter if there are books; any other response or an error
 * shows the network error state. Load-more and refresh reuse the last category id, so each of them
 * fetches the whole topic again.
 */
package com.calroren.series.module.comm;

import android.annotation.SuppressLint;

import com.calroren.core.api.IActivityApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.response.activity.ActivityVO;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CommSeriesPresenter implements ICommSeries.Presenter {

    private static final String TAG = "CommSeriesPresenter";
    private List<BookVO> dataList;
    private int pageNo;
    private ICommSeries.View view;
    /**
     * Holds "1" until doLoadData records the requested id, which doLoadMoreData and doRefresh then
     * reuse.
     */
    private String categoryID;             //分类id

    private boolean initHeader;
    public CommSeriesPresenter(final ICommSeries.View view) {
        dataList = new ArrayList<>();
        this.view = view;
        pageNo = 1;
        categoryID = "1";
        initHeader = false;
    }

    @Override
    @SuppressLint("CheckResult")
    public void doLoadData(String... params) {
        // params[0] must be a decimal integer string, because Integer.valueOf throws
        // NumberFormatException before any request is made. Calling with no params throws
        // ArrayIndexOutOfBoundsException.
        categoryID = params[0];
        RetrofitFactory.getRetrofit().create(IActivityApi.class)
                .topicDetail(Integer.valueOf(params[0]))
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(activityVOApiResponse -> {
                    // Success means a non-null response whose code equals "100000", ignoring case;
                    // getData() is then used without a null check.
                    if (null != activityVOApiResponse && activityVOApiResponse.getCode().equalsIgnoreCase("100000")) {
                        ActivityVO vo = activityVOApiResponse.getData();
                        view.onLoadActivityInfo(vo);
                        List<BookVO> books = vo.getBooks();
                        // A null or empty book list skips onSetAdapter, so the grid keeps its
                        // earlier rows and the header rows just rebuilt are not put into the list.
                        if (null != books && books.size() > 0) {
                            view.onSetAdapter(books);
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
        // Sends the same full request; no page number goes with it.
        doLoadData(categoryID);
    }

    @Override
    public void doSetAdapter(List<BookVO> items) {
        dataList.addAll(items);
        view.onHideLoading();
    }

    @Override
    public void doRefresh() {
        // Refresh clears the gathered books, resets the paging fields, shows loading and then
        // reloads the same category.
        if (dataList.size() != 0) {
            dataList.clear();
        }
        pageNo = 1;
        initHeader = false;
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
