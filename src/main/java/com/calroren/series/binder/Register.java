/*
 * Sets up a MultiTypeAdapter for the series book list by mapping each item class to the binder
 * that draws it. String items become the expandable description header, Divider items divider
 * rows, and BookVO items book cells. Loading, loading-end and empty markers reuse the shared core
 * binders.
 */
package com.calroren.series.binder;

import android.annotation.SuppressLint;

import com.calroren.core.bean.EmptyItem;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.binder.EmptyViewBinder;
import com.calroren.core.binder.LoadingEndViewBinder;
import com.calroren.core.binder.LoadingViewBinder;
import com.calroren.core.module.bean.loading.LoadingBean;
import com.calroren.core.module.bean.loading.LoadingEndBean;
import com.calroren.series.bean.Divider;
import com.drakeet.multitype.MultiTypeAdapter;

public class Register {
    @SuppressLint("CheckResult")
    public static void registerBookSeriesItem(MultiTypeAdapter adapter) {
        adapter.register(String.class, new SeriesListItemHeaderBinder());
        adapter.register(Divider.class,new SeriesDividerBinder());
        adapter.register(BookVO.class,new SeriesListItemBinder());
        adapter.register(LoadingBean.class, new LoadingViewBinder());
        adapter.register(LoadingEndBean.class, new LoadingEndViewBinder());
        adapter.register(EmptyItem.class, new EmptyViewBinder());
    }
}
