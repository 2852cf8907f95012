/*
 * Loads pages of books for a query's series and feeds the view a growing, de-duplicated list.
 * `pageNo` starts at 1 and advances only after a successful page. `dataList` keeps every book
 * received so far. Each success therefore hands the view the full list, not just the new page.
 * `doLoadMoreData` and `doRefresh` reuse the query stored by the last `doLoadData`, so
 * `doLoadData` must be called first.
 */
package com.calroren.more.module.detail;

import com.calroren.core.api.IActivityApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.request.BookApiQueryDTO;
import com.calroren.core.bean.request.PageDTO;
import com.calroren.core.bean.response.activity.ActivityVO;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MorePresenter implements IMore.Presenter {

    private final IMore.View view;
    private BookApiQueryDTO dto;
    private List<BookVO> dataList = new ArrayList<>();
    private int pageNo = 1;
    private static final String TAG = "MorePresenter";

    public MorePresenter(IMore.View view) {
        this.view = view;
    }

    /**
     * Requests 12 books per page. The result is processed on the main thread and bound to the
     * view's lifecycle. Example: after two full pages, `pageNo` is 3 and `dataList` holds up to 24
     * books; books already present (by `equals`) are skipped. A response whose code is not
     * "100000" triggers no view callback at all.
     */
    @Override
    public void doLoadData(BookApiQueryDTO dto) {
        this.dto = dto;
        PageDTO pageDTO = new PageDTO();
        pageDTO.setPageNo(pageNo);
        pageDTO.setPageSize(12);
        RetrofitFactory.getRetrofit()
                .create(IActivityApi.class)
                .getBooks(this.dto.getSeries(), pageDTO)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (response != null && response.getCode().equalsIgnoreCase("100000")) {
                        List<BookVO> list = ((ActivityVO) response.getData()).getBooks();
                        if (list != null) {
                            pageNo++;
                            for (BookVO bookVO : list) {
                                if (!dataList.contains(bookVO)) {
                                    dataList.add(bookVO);
                                }
                            }
                            view.onSetAdapter(dataList);
                        } else {
                            // A null book list ends paging. `pageNo` is not advanced here.
                            view.onShowNoMore();
                        }
                    }
                }, error -> {
                    doShowNetError();
                    LogAction.print(error);
                });
    }

    @Override
    public void doLoadMoreData() {
        doLoadData(dto);
    }

    @Override
    public void doSetAdapter(List<BookVO> list) {
        dataList.addAll(list);
        view.onHideLoading();
    }

    /**
     * Resets paging and reloads from page 1. The loading indicator is hidden right away, before
     * the new request completes.
     */
    @Override
    public void doRefresh() {
        if (dataList.size() != 0) {
            dataList.clear();
        }
        pageNo = 1;
        doLoadData(dto);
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
