/*
 * Fetches pages of books for a query and accumulates them for the view. doLoadData writes the
 * current page number and a page size of 12 into the DTO. It calls the book API on the io
 * scheduler and handles the answer on the main thread, and the view's lifecycle disposes the
 * subscription. A success code advances the page, merges new books into dataList without
 * duplicates and hands the whole list to the view. Null data signals the end. doLoadMoreData
 * reuses the stored DTO, and doRefresh restarts from page 1.
 */
package com.calroren.more.module.restrictionDetail;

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

public class RestMorePresenter implements IRestMore.Presenter{
    private static final String TAG = RestMorePresenter.class.getSimpleName();

    private BookApiQueryDTO dto;
    private final IRestMore.View view;
    private List<BookVO> dataList = new ArrayList<>();
    /**
     * This is the next page to request. It starts at 1 and advances only after a successful
     * response whose data is non-null.
     */
    private int pageNo = 1;
    public RestMorePresenter(IRestMore.View view){
        this.view = view;
    }
    @Override
    public void doLoadData(BookApiQueryDTO dto) {
        // The same DTO object is kept and changed on each call, so doLoadMoreData needs one prior
        // doLoadData to have set it.
        this.dto = dto;
        dto.setPageNo(pageNo);
        dto.setPageSize(12);
        RetrofitFactory.getRetrofit()
                .create(IBookApi.class)
                .getBookList(dto)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(apiResponse -> {
                // Any other code, or a null response, triggers no view callback.
                if(apiResponse != null && apiResponse.getCode().equalsIgnoreCase("100000")){
                    List<BookVO> list = apiResponse.getData();
                    if(list != null){
                        pageNo++;
                        for(BookVO info:list){
                            // Duplicate detection uses BookVO equality, so books repeated across
                            // overlapping pages are added once.
                            if(!dataList.contains(info))
                                dataList.add(info);
                        }
                        view.onSetAdapter(dataList);
                    }else{
                        view.onShowNoMore();
                    }
                }
            }, throwable -> {
                    doShowNetError();
                    LogAction.print(throwable);
                });
    }



    @Override
    public void doLoadMoreData() {
        // The stored DTO already holds the page size, and the advanced pageNo is written into it
        // again.
        doLoadData(dto);
    }

    @Override
    public void doSetAdapter(List<BookVO> bookList) {
        dataList.addAll(bookList);
        view.onHideLoading();
    }
    @Override
    public void doRefresh() {
        if(dataList.size() != 0)
            dataList.clear();
        // Resetting to 1 after clearing makes the next load rebuild the list from the first page.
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
