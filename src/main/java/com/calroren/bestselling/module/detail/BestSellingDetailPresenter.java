/*
 * Loads one category of best-selling books page by page from the book API and keeps every page in
 * a single list that the view redraws. doLoadData takes the category from its first argument and
 * sends a nine-item page request off the main thread. It handles the reply on the main thread,
 * tied to the view's lifecycle. The category, the next page number and the collected list persist
 * across calls, and switching category resets the last two. The other methods pass loading and
 * error states to the view.
 */
package com.calroren.bestselling.module.detail;

import com.calroren.core.api.IBookApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.request.BookApiQueryDTO;
import com.calroren.core.bean.response.ApiResponse;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BestSellingDetailPresenter implements IBestSellingDetail.Presenter {

    private static final String TAG = "BestSellingDetailPresenter";

    private List<BookVO> dataList = new ArrayList<>();
    private final IBestSellingDetail.View view;

    private int pageNo = 1;
    private String category;

    public BestSellingDetailPresenter(IBestSellingDetail.View view) {
        this.view = view;

    }

    @Override
    public void doLoadData(String... loadType) {
        try {
            // The first call adopts the given category as is. Later calls switch only on a
            // non-empty value that differs ignoring case, and a switch restarts at page 1 with an
            // empty list, so books from two categories never mix.
            if (category == null) {
                category = loadType[0];
            } else {
                if (!loadType[0].isEmpty()) {
                    if (!category.equalsIgnoreCase(loadType[0])) {
                        category = loadType[0];
                        pageNo = 1;
                        if (dataList.size() != 0) {
                            dataList.clear();
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogAction.print(e);
        }
        BookApiQueryDTO bookApiQueryDTO = new BookApiQueryDTO();
        // The category must hold a number, since it is parsed into the series id; for example "3"
        // requests series 3.
        bookApiQueryDTO.setSeries(Integer.valueOf(category));
        bookApiQueryDTO.setPageNo(pageNo);
        bookApiQueryDTO.setPageSize(9);
        RetrofitFactory.getRetrofit().create(IBookApi.class)
                .getBookList(bookApiQueryDTO)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (response != null) {
                        // Only code "100000" counts as success. Any other code is shown as a
                        // network error, and a null response does nothing.
                        if (response.getCode().equalsIgnoreCase("100000")) {
                            List<BookVO> list = response.getData();
                            if (list != null && list.size() > 0) {
                                // The page only advances when books arrive. A null or empty list
                                // shows "no more" and leaves pageNo unchanged, so the next call
                                // asks for the same page.
                                pageNo++;
                                for (BookVO bookVO : list) {
                                    // Books already in the list by BookVO equality are skipped, so
                                    // a page fetched twice adds nothing new.
                                    if (!dataList.contains(bookVO)) {
                                        dataList.add(bookVO);
                                    }
                                }
                                view.onSetAdapter(dataList);
                            } else {
                                view.onShowNoMore();
                            }
                        } else {
                            doShowNetError();
                        }
                    }

                }, throwable -> {
                    doShowNetError();
                    LogAction.print(throwable);
                });
    }

    @Override
    public void doLoadMoreData() {
        // With no argument, loadType[0] throws inside the try and the exception is logged, so the
        // stored category and page number are reused.
        doLoadData();
    }

    @Override
    public void doSetAdapter(List<BookVO> list) {
        // Appends without the duplicate check that API results go through.
        dataList.addAll(list);
        view.onHideLoading();
    }

    @Override
    public void doRefresh() {
        view.onHideLoading();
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
