/*
 * Contract between a keyword search presenter and the view that binds requests to its lifecycle
 * and shows the books or an error.
 */
package com.calroren.search.module.result;

import com.calroren.core.bean.response.book.BookVO;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;

public interface ISearchResult {
    void loadSearchData(String keywords);

    interface View<T> {
        void setPresenter(T presenter);

        <X> AutoDisposeConverter<X> bindAutoDispose();

        void onLoadDataError();

        void onLoadSearchData(List<BookVO> data);
    }
}
