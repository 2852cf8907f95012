/*
 * Pairs the best-selling detail screen with its presenter: the presenter fetches pages of BookVO
 * items for a category string, and the view, a base list view, shows them.
 */
package com.calroren.bestselling.module.detail;

import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.module.base.IBaseListView;
import com.calroren.core.module.base.IBasePresenter;

import java.util.List;

public interface IBestSellingDetail {

    interface Presenter extends IBasePresenter {

        void doLoadData(String... loadType);

        void doLoadMoreData();

        void doSetAdapter(List<BookVO> list);

        void doShowNoMore();
    }

    interface View extends IBaseListView<Presenter> {

        void onLoadData();

        void onRefresh();
    }
}
