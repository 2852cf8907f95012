/*
 * Contract between the classification detail screen and its presenter: the view adds load and
 * refresh callbacks to the base list view, and the presenter loads by category and pages further.
 */
package com.calroren.classification.module.details;

import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.module.base.IBaseListView;
import com.calroren.core.module.base.IBasePresenter;

import java.util.List;

public interface IClassificationDetail {
    interface View extends IBaseListView<Presenter> {
        void onLoadData();
        void onRefresh();
    }

    interface Presenter extends IBasePresenter {
        void doLoadData(String... objects);
        void doLoadMoreData();
        void doSetAdapter(List<BookVO> beans);
        void doShowNoMore();
    }
}
