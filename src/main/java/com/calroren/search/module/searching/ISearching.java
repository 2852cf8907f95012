/*
 * Contract for the search landing screen: the presenter loads the history and the hot books and
 * clears the history, and the view shows each list, hides the history when empty and binds
 * requests to its lifecycle.
 */
package com.calroren.search.module.searching;

import com.calroren.core.bean.response.book.BookVO;
import com.calroren.search.bean.SearchHistory;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;

public interface ISearching {
    void loadHistoryData();

    void loadHotData();

    void clearHistory();

    interface View<T> {
        void setPresenter(T presenter);

        <X> AutoDisposeConverter<X> bindAutoDispose();

        void onLoadHistoryData(List<SearchHistory> data);

        void onLoadHotData(List<BookVO> data);

        void onNoHistoryData();

        void onLoadDataError();
    }
}
