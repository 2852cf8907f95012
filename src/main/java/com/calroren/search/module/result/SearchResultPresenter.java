/*
 * Runs a keyword book search over the network and hands non-empty results to its view. Each
 * request asks for page 1 with a page size of 12. The request is subscribed on an IO thread and
 * observed on the main thread. It is disposed through the view's auto-dispose converter.
 */
package com.calroren.search.module.result;

import android.widget.Toast;

import com.calroren.core.api.IBookApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.request.BookSearchDTO;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.utils.UActivityManager;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;
import com.calroren.search.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SearchResultPresenter implements ISearchResult {
    private View<ISearchResult> view;

    public SearchResultPresenter(View<ISearchResult> view) {
        this.view = view;
    }

    @Override
    public void loadSearchData(String keywords) {
        BookSearchDTO bookSearchDTO = new BookSearchDTO();
        bookSearchDTO.setKeyword(keywords);
        bookSearchDTO.setPageNo(1);
        bookSearchDTO.setPageSize(12);

        // Each call creates a new IBookApi proxy from the shared Retrofit instance before it
        // builds the request chain.
        RetrofitFactory.getRetrofit().create(IBookApi.class)
                .getSearchBook(bookSearchDTO)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    // Only a response with code 100000 is handled. Other codes, and a null
                    // response, reach neither the view nor the toast.
                    if (response != null && response.getCode().equalsIgnoreCase("100000")) {
                        List<BookVO> data = response.getData().getObject();
                        // A null or empty list does not reach the view, so the results already on
                        // screen stay. Instead a short toast shows the no-data text on the current
                        // activity.
                        if (data != null && data.size() > 0) {
                            view.onLoadSearchData(data);
                        } else {
                            Toast.makeText(UActivityManager.getInstance().getCurrentActivity(), UActivityManager.getInstance().getCurrentActivity().getString(R.string.search_no_data), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, throwable -> {
                    // Errors that reach this handler are passed to the view's onLoadDataError.
                    view.onLoadDataError();
                });
    }
}
