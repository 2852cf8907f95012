/*
 * Contract between the paged book-list screen and its presenter. The view requests the first load
 * or a refresh. The presenter loads pages for a query DTO and reports back with the book list or
 * an end-of-data signal.
 */
package com.calroren.more.module.detail;

import com.calroren.core.bean.request.BookApiQueryDTO;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.module.base.IBaseListView;
import com.calroren.core.module.base.IBasePresenter;

import java.util.List;

public interface IMore {
    interface View extends IBaseListView<Presenter> {
        void onRefresh();

        void onLoadData();
    }

    interface Presenter extends IBasePresenter {
        void doLoadData(BookApiQueryDTO dto);

        void doLoadMoreData();

        void doSetAdapter(List<BookVO> list);

        void doShowNoMore();
    }
}
