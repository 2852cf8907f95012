/*
 * Contract for the collected-books list: the view asks for data and shows the no-book state, while
 * the presenter loads the first page or the next, passes lists to the adapter and shows the
 * no-more state.
 */
package com.calroren.jingxuan.module.bookshelf.all;

import com.calroren.core.module.base.IBaseListView;
import com.calroren.core.module.base.IBasePresenter;
import com.calroren.jingxuan.bean.bookshelf.BookShelfItem;

import java.util.List;

/**
 * Contract between the collected-books list and its presenter.
 */
public interface IAll {

    interface View extends IBaseListView<Presenter> {

        void onLoadData();

        void onNoBook();
    }

    interface Presenter extends IBasePresenter {

        void doLoadData(String... args);

        void doLoadMoreData();

        void doSetAdapter(List<BookShelfItem> list);

        void doShowNoMore();
    }
}
