/*
 * Declares both sides of a book list screen. The view asks for data through onLoadData, and the
 * presenter loads a first or next page, hands the books to the adapter, or shows that no more
 * remain.
 */
package com.calroren.series.module.qxgl;

import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.module.base.IBaseListView;
import com.calroren.core.module.base.IBasePresenter;

import java.util.List;

/**
 * Contract between the emotion-management series list and its presenter.
 */
public interface IQXGL {

    interface View extends IBaseListView<Presenter> {

        void onLoadData();
    }

    interface Presenter extends IBasePresenter {

        void doLoadData(String... orderby);

        void doLoadMoreData();

        void doSetAdapter(List<BookVO> vos);

        void doShowNoMore();
    }
}
