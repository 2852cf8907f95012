/*
 * Pairs the download shelf's view and presenter: the view is a base list view with load and
 * refresh hooks, and the presenter adds loading, paging, adapter and no-more-data calls.
 */
package com.calroren.jingxuan.module.bookshelf.download;

import com.calroren.core.module.base.IBaseListView;
import com.calroren.core.module.base.IBasePresenter;
import com.calroren.jingxuan.bean.bookshelf.BookShelfItem;

import java.util.List;

public interface IDownload {

    interface View extends IBaseListView<Presenter> {

        void onLoadData();

        void onRefresh();
    }

    interface Presenter extends IBasePresenter {

        void doLoadData(String... args);

        void doLoadMoreData();

        void doSetAdapter(List<BookShelfItem> list);

        void doShowNoMore();

    }


}
