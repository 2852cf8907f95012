/*
 * The presenter's getData takes the page number to fetch, and the view's renderView receives a
 * list along with an isMore flag.
 */
package com.calroren.core.app.contract;

import com.calroren.core.app.base.BaseView;
import com.calroren.core.module.bean.history.TradeHistoryVo;

import java.util.List;

public interface TradeHistoryContract {
    interface View extends BaseView {
        void renderView(boolean isMore, List<TradeHistoryVo> list);
    }

    interface Presenter {
        void getData(int pageNo);
    }
}
