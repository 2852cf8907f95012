/*
 * Fetches the first page of bookshelf search results, up to 12 books, through Retrofit and passes
 * them to the view. The request runs on the io scheduler and results arrive on the main thread.
 * The subscription is tied to the view's lifecycle through bindAutoDispose, so it ends when the
 * view is destroyed.
 */
package com.calroren.search.module.bookshelfsearch;

import android.widget.Toast;

import com.calroren.core.api.IBookShelfApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.request.BookSearchDTO;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.utils.UActivityManager;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;
import com.calroren.search.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BookShelfSearchResultPresenter implements IBookShelfSearchResult {

    private IBookShelfSearchResult.View<IBookShelfSearchResult> view;

	public BookShelfSearchResultPresenter(IBookShelfSearchResult.View<IBookShelfSearchResult> view) {
		this.view = view;
    }

    @Override
    public void loadSearchData(String keyword) {
        
        BookSearchDTO searchDTO = new BookSearchDTO();
        searchDTO.setKeyword(keyword);
        // Always asks for page 1 with a page size of 12.
        searchDTO.setPageNo(1);
        searchDTO.setPageSize(12);
        RetrofitFactory
                .getRetrofit()
                .create(IBookShelfApi.class)
                .search(searchDTO)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(apiResponse -> {
                    // Data is passed on only when the response code equals "100000", ignoring
                    // case; any other code is dropped without a callback. A null or empty list
                    // shows a no-data toast on the current activity instead of updating the grid.
                    if (apiResponse != null && apiResponse.getCode().equalsIgnoreCase("100000")) {
                        List<BookVO> data = (List<BookVO>) apiResponse.getData();
                        if (data != null && data.size() > 0) {
                            view.onLoadSearchData(data);
                        } else {
                            Toast.makeText(UActivityManager.getInstance().getCurrentActivity(),
                                    UActivityManager.getInstance().getCurrentActivity().getString(R.string.search_no_data), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, error -> {
                    // Stream errors that get past the global error handler reach the view here.
                    view.onLoadDataError();
                });
    }

}
