/*
 * Declares the view and presenter contracts for a paged book list: the view starts loads and
 * refreshes, and the presenter fetches pages, grows the list and reports when no more data
 * arrives.
 */
package com.calroren.more.module.restrictionDetail;

import com.calroren.core.bean.request.BookApiQueryDTO;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.module.base.IBaseListView;
import com.calroren.core.module.base.IBasePresenter;

import java.util.List;

public interface IRestMore {
    interface View extends IBaseListView<Presenter> {
        void onLoadData();
        void onRefresh();
    }
    interface Presenter extends IBasePresenter {
        void doLoadData(BookApiQueryDTO dto);
        void doLoadMoreData();
        void doSetAdapter(List<BookVO> bestList);
        void doShowNoMore();
    }
}
