/*
 * Loads the bookshelf page by page, 12 items per request, and gives the view the accumulated list.
 * pageNo advances only after a non-empty page. doRefresh resets it to 1 and empties dataList,
 * while load-more simply requests the current pageNo. An empty page means the shelf has no books
 * when it is page 1, and the end of the list otherwise.
 */
package com.calroren.jingxuan.module.bookshelf.all;

import com.calroren.core.api.IBookShelfApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;
import com.calroren.jingxuan.bean.bookshelf.BookShelfItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AllPresenter implements IAll.Presenter {
    private static final String TAG = "BookShelfPresenter";
    private final IAll.View view;
    private List<BookShelfItem> dataList = new ArrayList<>();
    private int pageNo = 1;
    private Gson gson = new Gson();

    AllPresenter(IAll.View v) {
        view = v;
    }

    @Override
    public void doLoadData(String... extras) {
        RetrofitFactory.getRetrofit().create(IBookShelfApi.class)
                .list(pageNo, 12).compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(apiResponse -> {
                    // Only code "100000" counts as success; any other code ends the request with
                    // no view callback.
                    if (apiResponse != null && apiResponse.getCode().equalsIgnoreCase("100000")) {
                        List temp = apiResponse.getData();
                        if (temp != null && temp.size() > 0) {
                            pageNo ++;
                            // A Gson round trip converts the loosely typed data list into
                            // BookShelfItem objects.
                            String tempString = gson.toJson(temp);
                            Type type = new TypeToken<List<BookShelfItem>>(){}.getType();
                            List<BookShelfItem> result = gson.fromJson(tempString, type);
                            for (BookShelfItem item : result) {
                                // contains relies on BookShelfItem equality, so items already held
                                // from earlier pages are skipped.
                                if (!dataList.contains(item)) {
                                    dataList.add(item);
                                }
                            }
                            // The whole dataList is passed each time, not just the page that just
                            // arrived.
                            view.onSetAdapter(dataList);
                        } else {
                            if (pageNo == 1) {
                                view.onNoBook();
                            } else {
                                view.onShowNoMore();
                            }
                        }
                    }
                }, throwable -> {
                    // Failures hide the loading state and show the network error; pageNo is
                    // unchanged, so a retry asks for the same page.
                    doShowNetError();
                    LogAction.print(throwable);
                });
    }

    @Override
    public void doLoadMoreData() {
        doLoadData();
    }

    @Override
    public void doSetAdapter(List<BookShelfItem> models) {
        // Appends without the duplicate check used in doLoadData.
        dataList.addAll(models);
        view.onHideLoading();
    }

    @Override
    public void doRefresh() {
        dataList.clear();
        // Restarting at page 1 lets an empty first page be reported as no books.
        pageNo = 1;
        doLoadData();
    }

    @Override
    public void doShowNetError() {
        view.onHideLoading();
        view.onShowNetError();
    }

    @Override
    public void doShowNoMore() {
        view.onHideLoading();
    }
}
