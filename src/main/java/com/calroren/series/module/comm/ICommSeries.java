/*
 * Contract between the topic screen and its presenter: the view gets the loaded topic through
 * onLoadActivityInfo and list updates through the base list view, while the presenter loads,
 * reloads and gathers books.
 */
package com.calroren.series.module.comm;

import com.calroren.core.bean.response.activity.ActivityVO;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.module.base.IBaseListView;
import com.calroren.core.module.base.IBasePresenter;

import java.util.List;

public interface ICommSeries {
    
    interface View extends IBaseListView<Presenter> {
        
        void onLoadData();

        void onLoadActivityInfo(ActivityVO vo);
        
        void onRefresh();
    }

    interface Presenter extends IBasePresenter {

        /**
         * params[0] is the topic id as an integer string.
         */
        void doLoadData(String... params);

        void doLoadMoreData();

        void doSetAdapter(List<BookVO> items);

        void doShowNoMore();
    }

}
