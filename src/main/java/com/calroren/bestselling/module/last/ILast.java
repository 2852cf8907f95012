/*
 * Pairs the latest-books screen with its presenter: the presenter pages through BookVO items for a
 * category ID, and the view, a base list view, displays them.
 */
package com.calroren.bestselling.module.last;

import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.module.base.IBaseListView;
import com.calroren.core.module.base.IBasePresenter;

import java.util.List;

public interface ILast {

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
