/*
 * Contract between the bookshelf search presenter, which loads results by keyword, and its view,
 * which receives books or an error and supplies the lifecycle-bound AutoDispose converter.
 */
package com.calroren.search.module.bookshelfsearch;

import com.calroren.core.bean.response.book.BookVO;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;

public interface IBookShelfSearchResult {
    
    void loadSearchData(String keyword);
    
    interface View<T> {
        
        void onLoadDataError();

        void onLoadSearchData(List<BookVO> bookVOS);

        void setPresenter(T presenter);
        <X> AutoDisposeConverter<X> bindAutoDispose();
    }
}
