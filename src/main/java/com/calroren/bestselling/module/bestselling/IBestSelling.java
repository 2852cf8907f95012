/*
 * Pairs the best-selling list screen with its presenter: the view starts loads and receives
 * results, and the presenter fetches pages and reports data, no more, or errors.
 */
package com.calroren.bestselling.module.bestselling;

import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.module.base.IBaseListView;
import com.calroren.core.module.base.IBasePresenter;

import java.util.List;

public interface IBestSelling {

    interface View extends IBaseListView<Presenter> {

        void onLoadData();

        void onRefresh();
    }

    interface Presenter extends IBasePresenter {

        void doLoadData(String... params);

        void doLoadMoreData();

        void doSetAdapter(List<BookVO> bookVOList);

        void doShowNoMore();
    }
}
