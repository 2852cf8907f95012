/*
 * Defines how BookClassificationFragment and ClassificationPresenter call each other. The view
 * adds load and refresh entry points to the base list view, and the presenter adds loading,
 * load-more, adapter-feeding and no-more-data steps.
 */
package com.calroren.classification.module.classification;

import com.calroren.classification.bean.BookClassificationBean;
import com.calroren.core.module.base.IBaseListView;
import com.calroren.core.module.base.IBasePresenter;

import java.util.List;

public interface IClassification {
    interface View extends IBaseListView<Presenter> {
        void onRefresh();

        void onLoadData();
    }

    interface Presenter extends IBasePresenter {
        void doLoadData(String... id);

        void doLoadMoreData();

        void doSetAdapter(List<BookClassificationBean> books);

        void doShowNoMore();
    }
}
