/*
 * Pages through the latest books twelve at a time and keeps all loaded pages in one list that the
 * view redraws. Category ID "5" goes to the getEnList endpoint, whose reply wraps the books in an
 * EnListBoolVo; any other ID goes to getLast, which replies with a plain list. The ID only picks
 * the endpoint, because the request carries just the page number and size. Both paths reply on the
 * main thread, bound to the view's lifecycle, and merge new books into the list. doRefresh
 * restarts from page 1, and doLoadMoreData repeats the last category with the next page.
 */
package com.calroren.bestselling.module.last;

import android.annotation.SuppressLint;

import com.calroren.core.api.IBookApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.request.PageDTO;
import com.calroren.core.bean.response.ApiObjectResponse;
import com.calroren.core.bean.response.ApiResponse;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.bean.response.book.EnListBoolVo;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LastPresenter implements ILast.Presenter {

    private static final String TAG = "LastPresenter";

    private List<BookVO> dataList = new ArrayList<>();
    private ILast.View view;

    private int pageNo = 1;
    private String categoryID;

    public LastPresenter(ILast.View view) {
        this.view = view;
    }

    @Override
    @SuppressLint("CheckResult")
    public void doLoadData(String... loadType) {
        // Each call stores the category so later refresh and load-more calls can reuse it.
        // loadType needs at least one element.
        categoryID = loadType[0];
        PageDTO pageDTO = new PageDTO();
        pageDTO.setPageNo(pageNo);
        pageDTO.setPageSize(12);
        if (categoryID.equals("5")) {
            RetrofitFactory.getRetrofit().create(IBookApi.class)
                    .getEnList(pageDTO)
                    .compose(RxUtils.handleGlobalError())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(view.bindAutoDispose())
                    .subscribe(response -> {
                        // The page advances before the reply is checked, so an error code or an
                        // empty page still moves the next request on to the following page.
                        pageNo++;
                        if (response != null && response.getCode().equalsIgnoreCase("100000")) {
                            EnListBoolVo lists = response.getData();
                            // Checking both the wrapper and its inner list sends any reply without
                            // books down the no-more path.
                            if (lists != null && lists.getList() != null && lists.getList().size() > 0) {
                                for (BookVO bookVO : lists.getList()) {
                                    // Books already present by BookVO equality are skipped, so
                                    // overlapping pages do not repeat entries.
                                    if (!dataList.contains(bookVO)) {
                                        dataList.add(bookVO);
                                    }
                                }
                                //设置adapter
                                view.onSetAdapter(dataList);
                            } else {
                                //没有数据
                                doShowNoMore();
                            }
                        } else {
                            doShowNetError();
                        }
                    }, e -> {
                        doShowNetError();
                        LogAction.print(e);
                    });
        } else {
            RetrofitFactory.getRetrofit().create(IBookApi.class)
                    .getLast(pageDTO)
                    .compose(RxUtils.handleGlobalError())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(view.bindAutoDispose())
                    .subscribe(response -> {
                        // As in the getEnList branch, the page moves forward whatever the reply
                        // holds.
                        pageNo++;
                        if (response != null && response.getCode().equalsIgnoreCase("100000")) {
                            List<BookVO> lists = response.getData();
                            if (lists != null && lists.size() > 0) {
                                for (BookVO bookVO : lists) {
                                    if (!dataList.contains(bookVO)) {
                                        dataList.add(bookVO);
                                    }
                                }
                                //设置adapter
                                view.onSetAdapter(dataList);
                            } else {
                                //没有数据
                                doShowNoMore();
                            }
                        } else {
                            doShowNetError();
                        }
                    }, e -> {
                        doShowNetError();
                        LogAction.print(e);
                    });
        }
    }

    @Override
    public void doLoadMoreData() {
        // Reuses the category from the last doLoadData. pageNo has already been advanced by the
        // previous reply.
        doLoadData(categoryID);
    }

    @Override
    public void doSetAdapter(List<BookVO> list) {
        // Appends without the duplicate check applied to API replies.
        dataList.addAll(list);
        view.onHideLoading();
    }

    @Override
    public void doRefresh() {
        if (dataList.size() != 0) {
            dataList.clear();
        }
        // Example: after pages 1 and 2 have loaded, pageNo is 3. Refresh empties the list, sets
        // pageNo back to 1 and shows the loading state before requesting page 1 again.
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
